/** Stand-in for the maker's pay center API (com.ellerix.paycenter). */
package com.ellerix.paycenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.paycenter.domain.normalpay.request.UnifiedOrderRequest;
import com.ellerix.paycenter.domain.normalpay.response.UnifiedOrderResponse;

public interface IPayCenterService {

    ObjectResponse<UnifiedOrderResponse> doUnifiedOrder(UnifiedOrderRequest request);
}
