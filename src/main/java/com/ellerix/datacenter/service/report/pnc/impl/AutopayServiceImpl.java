/*
 * Charges a car's unpaid amount through the pay center and saves a payment only when the charge
 * succeeds. A freshly generated trade number links the unified-order request to the OrderPay row.
 * The unpaid price is sent through MoneyTool.fromYuanToFen, while the OrderPay row keeps the
 * prices as reported. On failure the pay center's response is returned unchanged and nothing is
 * saved; on success the result of addOrderPay is returned.
 */
package com.ellerix.datacenter.service.report.pnc.impl;

import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.MoneyTool;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.domain.request.pnc.AutopayRequest;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.paycenter.api.IPayCenterService;
import com.ellerix.paycenter.domain.normalpay.request.UnifiedOrderRequest;
import com.ellerix.paycenter.domain.normalpay.response.UnifiedOrderResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 无感支付：向支付中心发起代扣，扣款成功才保存交易记录
 */
@Service
public class AutopayServiceImpl extends AbstractService {

    @Autowired
    private IPayCenterService payCenterService;
    @Autowired
    private OrderPayService orderPayService;

    public ObjectResponse report(String parkCode, Long parkId, AutopayRequest autopayRequest) {
        // The trade number is generated before the charge so that the value sent to the pay center
        // is the same one stored on the payment row.
        String tradeNo = CodeTools.GenerateTradeNo();
        UnifiedOrderRequest unifiedOrderRequest = new UnifiedOrderRequest();
        unifiedOrderRequest.setTradeNo(tradeNo);
        unifiedOrderRequest.setParkCode(parkCode);
        unifiedOrderRequest.setParkId(parkId);
        unifiedOrderRequest.setPrice(MoneyTool.fromYuanToFen(autopayRequest.getUnpayPrice()));
        unifiedOrderRequest.setProductInfo("停车缴费-" + autopayRequest.getPlateNum());
        ObjectResponse<UnifiedOrderResponse> response = payCenterService.doUnifiedOrder(unifiedOrderRequest);
        if (!ResultTools.isSuccess(response)) {
            logger.info("<无感支付> 未扣款成功，车牌：{}，订单号：{}，返回：{}", autopayRequest.getPlateNum(), autopayRequest.getOrderNum(), response);
            // Returning here means no OrderPay row exists for a failed charge.
            return response;
        }
        OrderPay orderPay = new OrderPay();
        orderPay.setParkId(parkId);
        orderPay.setOrderNum(autopayRequest.getOrderNum());
        orderPay.setTradeNo(tradeNo);
        orderPay.setPayStatus(2);
        orderPay.setTotalPrice(autopayRequest.getTotalPrice());
        // The paid price is the unpaid amount just charged, not the total; total and discount are
        // copied from the request.
        orderPay.setPaidPrice(autopayRequest.getUnpayPrice());
        orderPay.setDiscountPrice(autopayRequest.getDiscountPrice());
        orderPay.setPayTime(autopayRequest.getPayTime());
        orderPay.setIsSync(1);
        return orderPayService.addOrderPay(orderPay);
    }
}
