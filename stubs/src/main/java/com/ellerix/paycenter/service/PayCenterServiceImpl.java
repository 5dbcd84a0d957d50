/** Stand-in for the maker's pay center (com.ellerix.paycenter): no payment provider here, so an order is answered as created but UNPAID (code 202, not success), with the URL paycenter.payUrl + trade number where it could be paid; nothing here marks an order paid. */
package com.ellerix.paycenter.service;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.paycenter.api.IPayCenterService;
import com.ellerix.paycenter.domain.normalpay.request.UnifiedOrderRequest;
import com.ellerix.paycenter.domain.normalpay.response.UnifiedOrderResponse;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class PayCenterServiceImpl implements IPayCenterService {

    public static final String UNPAID = "202";

    @Value("${paycenter.payUrl}")
    private String payUrl;

    public ObjectResponse<UnifiedOrderResponse> doUnifiedOrder(UnifiedOrderRequest request) {
        String orderUrl = payUrl + request.getTradeNo();
        log.info("<pay center> order {} of park {} for {} fen is unpaid, pay at {}", request.getTradeNo(), request.getParkCode(), request.getPrice(), orderUrl);
        return ResponseUtils.returnErrorResponse(UNPAID, "unpaid, pay at " + orderUrl);
    }
}
