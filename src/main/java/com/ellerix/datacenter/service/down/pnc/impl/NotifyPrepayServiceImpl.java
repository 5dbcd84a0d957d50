/*
 * Sends a prepayment notice for one paid order to the park's charging system. When that prepayment
 * names no exit channel, it follows up with a lift of the exit barrier that was cached for the
 * order. send loads the payment record by the request's serviceId and turns its order number into
 * the park-side order id. buildRequest then merges the payment with the order record and its
 * discount numbers. The signed message goes out through DownHandle and the code waits on Redis for
 * its ACK; the follow-up lift reads an ExitPayCautionRequest cached under a key built from the
 * park and order, and deletes it only after a successful lift.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.cloudcenter.api.MerchantDiscountService;
import com.ellerix.cloudcenter.api.OrderDiscountService;
import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.domain.merchant.DiscountDay;
import com.ellerix.commonbase.AssertTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.NoplateExitRequest;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.constant.DCTimeOutConstants;
import com.ellerix.datacenter.domain.request.pnc.ExitPayCautionRequest;
import com.ellerix.datacenter.domain.request.pnc.NotifyPrepayRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.handle.DownHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * PNC预缴费接口
 */
@Service
public class NotifyPrepayServiceImpl implements SendService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private OrderPayService orderPayService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private DownHandle downHandle;
    @Autowired
    private OrderDiscountService orderDiscountService;
    @Autowired
    private PublicHandle publicHandle;
    /**
     * Holds the cached exit prepayment requests that send reads and removes.
     */
    @Autowired
    private RedisUtils redisUtils;
    /**
     * Issues the no-plate exit that serves as the barrier lift after a prepayment.
     */
    @Autowired
    private PncNoplateExitServiceImpl pncNoplateExitService;
    @Autowired
    private MerchantDiscountService merchantDiscountService;

    /**
     * Every path that gets past the send returns success: a failed or absent exit lift shows only
     * in the log. An unknown order number stops the call earlier with the ResponseBodyException
     * thrown by buildRequest.
     */
    @Override
    public ObjectResponse send(SendRequest sendRequest) {
        Long serviceId = sendRequest.getServiceId();
        OrderPay orderPay = new OrderPay();
        orderPay.setId(serviceId);
        ObjectResponse<OrderPay> objectResponse = orderPayService.findOne(orderPay);
        //判断微服务返回结果是否成功
        ResponseUtils.notError(objectResponse);
        // From here on, park, channel and order number come from this payment record. The
        // request's own parkId is used only for the order id and for the Redis key.
        OrderPay orderPayData = objectResponse.getData();

        // The park-side order id goes both into the outgoing notice and into the Redis key below,
        // so both must come from this same conversion.
        String orderId = publicHandle.convert2OrderId(sendRequest.getParkId(),orderPayData.getOrderNum());

        NotifyPrepayRequest notifyPrepayRequest = buildRequest(orderPayData, orderId);
        //签名并且下发
        String messageId = downHandle.signAndSend(orderPayData.getParkId(),
                DownServiceEnum.预缴费.getServiceName(),
                notifyPrepayRequest, serviceId, orderPayData.getChannelId());
        // Guards against a null messageId, reporting code 500, before the ACK wait that polls
        // Redis by this id for COMMONE_TIMEOUT plus 2.
        AssertTools.notNull(messageId, "500", "下发消息失败");

        //从redis中获取ACK
        publicHandle.getDataFromRedis(messageId, DCTimeOutConstants.COMMONE_TIMEOUT+2, true);

        // 预缴费未指定通道且缓存了出口预缴费时，自动下发一次出场
        String key = "PNC_EXIT_ORDER_PAY_" + sendRequest.getParkId() + "_" +  orderId;
        // The key joins park id and order id, e.g. park 12 and order A1 give
        // PNC_EXIT_ORDER_PAY_12_A1. A prepayment that names its own channel skips the lift even if
        // such an entry exists.
        if (ToolsUtil.isNull(orderPayData.getChannelId()) && redisUtils.exists(key)) {
            // 存在出口预缴费，准备下发出场抬杆
            ExitPayCautionRequest exitPayCautionRequest = (ExitPayCautionRequest) redisUtils.get(key);
            logger.info("<端网云-预缴费通知> 存在出口预缴费，准备下发出场抬杆，参数：{}", exitPayCautionRequest);

            // 直接下发PNC出场抬杆
            if (exitPayCautionRequest != null) {
                // The cached request supplies the park code and exit channel; the plate comes from
                // the notice just built, which buildRequest filled from the order record.
                NoplateExitRequest noplateExitRequest = new NoplateExitRequest();
                noplateExitRequest.setParkCode(exitPayCautionRequest.getParkCode());
                noplateExitRequest.setChannelId(exitPayCautionRequest.getChannelId());
                // Exit time is the moment of this call, not the time the cached request was
                // stored.
                noplateExitRequest.setExitTime(DateTools.unixTimestamp());
                // 缺失字段，使用预缴费明细中的车牌号补齐即可。
                noplateExitRequest.setPlateNum(notifyPrepayRequest.getPlateNum());

                try {
                    ObjectResponse noplateExitResponse = pncNoplateExitService.noplateExit(noplateExitRequest);
                    // The entry is deleted only after a successful lift, so after a failure it
                    // stays in Redis for the next prepayment notice on the same order.
                    if (ResultTools.isSuccess(noplateExitResponse)) {
                        // 移除缓存
                        redisUtils.remove(key);
                        logger.info("<端网云-预缴费通知> 出场抬杆返回成功，从redis中移除key：{}", key);
                    }
                } catch (ResponseBodyException e) {
                    // A rejected lift is logged and swallowed because the prepayment notice itself
                    // has already been sent.
                    logger.info("<端网云-预缴费通知> 出场抬杆失败，msg：{}", e.getMessage());
                }
            }
        }
        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * Builds the notice from the payment and its order. Unless the order lookup returns code 200,
     * it fails with that lookup's code and 订单号不存在.
     */
    private NotifyPrepayRequest buildRequest(OrderPay orderPay, String orderId){
        NotifyPrepayRequest notifyPrepayRequest = new NotifyPrepayRequest();
        notifyPrepayRequest.setOrderId(orderId);
        ObjectResponse<OrderInfo> objectResponse = orderService.findByOrderNum(orderPay.getOrderNum());
        if("200".equals(objectResponse.getCode())){
            OrderInfo orderInfo = objectResponse.getData();
            notifyPrepayRequest.setPlateNum(orderInfo.getPlateNum());
            notifyPrepayRequest.setType(orderInfo.getType());
            notifyPrepayRequest.setCarType(orderInfo.getCarType());
            Long payTime = orderPay.getPayTime();
            Long enterTime = orderInfo.getEnterTime();
            // Parking time is pay time minus entry time, both taken from the stored records; e.g.
            // entry 1000 and payment 4600 give 3600 in the same unit.
            notifyPrepayRequest.setParkTime(payTime - enterTime);
            //若预缴费有指定出场通道就设置，没有则不设置
            if(ToolsUtil.isNotNull(orderPay.getChannelId())){
                notifyPrepayRequest.setChannelId(orderPay.getChannelId());
            }
            notifyPrepayRequest.setTradeNo(orderPay.getTradeNo());
            notifyPrepayRequest.setTotalPrice(orderPay.getTotalPrice());

            // Prepay carries the amount actually paid, kept apart from the total and the discount.
            notifyPrepayRequest.setPrepay(orderPay.getPaidPrice());
            notifyPrepayRequest.setDiscountPrice(orderPay.getDiscountPrice());

            //查询优免
            ObjectResponse<Map<String, String>> discountResponse = orderDiscountService.findDiscountNos(orderPay.getTradeNo(), orderPay.getParkId());
            // Discount numbers come from the order discount lookup first. Only when that lookup
            // fails and the payment shows a discount above 0 does the code fall back to a day
            // discount valid for this plate, park and formatted pay date. With no discount, or no
            // valid day discount, discountNos stays unset.
            if("200".equals(discountResponse.getCode())){
                notifyPrepayRequest.setDiscountNos(discountResponse.getData().get("discountNos"));
            }else {
                if (ToolsUtil.parseFloat(orderPay.getDiscountPrice()) > 0f) {
                    ObjectResponse<DiscountDay> validDiscountDay = merchantDiscountService.findValidDiscountDay(orderInfo.getPlateNum(), orderInfo.getParkId(), DateTools.getFormat(orderPay.getPayDate()));
                    if (ResultTools.isSuccess(validDiscountDay)) {
                        DiscountDay data = validDiscountDay.getData();
                        logger.info("<端网云-预缴费通知> 使用的按天优免优惠编号：{}", data.getDiscountNo());
                        notifyPrepayRequest.setDiscountNos(data.getDiscountNo());
                    }
                }
            }
            notifyPrepayRequest.setPayWay(orderPay.getPayWay());
            notifyPrepayRequest.setPayChannel(orderPay.getPayChannel());
            notifyPrepayRequest.setPayTerminal(orderPay.getPayTerminal());
            notifyPrepayRequest.setPayTime(orderPay.getPayTime());
            return notifyPrepayRequest;
        }else {
            logger.info("Dubbo根据订单号查询未找到记录，订单号：{}，返回结果：{}",orderPay.getOrderNum(),objectResponse);
            throw new ResponseBodyException(objectResponse.getCode(), "订单号不存在");
        }
    }
}
