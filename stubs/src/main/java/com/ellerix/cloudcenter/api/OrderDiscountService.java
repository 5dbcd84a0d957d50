/** Stand-in for the parking cloud (com.ellerix.cloudcenter): discount numbers used by a payment. */
package com.ellerix.cloudcenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.Map;

public interface OrderDiscountService {

    /** data: discountNos, comma separated */
    ObjectResponse<Map<String, String>> findDiscountNos(String tradeNo, Long parkId);
}
