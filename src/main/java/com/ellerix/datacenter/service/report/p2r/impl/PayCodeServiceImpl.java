/*
 * Handles a payment code that a robot reports for a car waiting at an exit lane. It validates the
 * request, confirms that a fee is cached for the device's park and lane, loads the order, and
 * picks a trade type from the park's group pay type and the code's wallet. It then charges the
 * cached unpaid amount through the pay center, records a payment row and asks the management
 * service to let the car exit. The cached fee and the cached exit record are both keyed by park
 * code and lane code, and they link this step to earlier events for the same lane. Every failure
 * before the charge returns an error response and no payment is made.
 */
package com.ellerix.datacenter.service.report.p2r.impl;

import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.MoneyTool;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.PayAisleEnum;
import com.ellerix.commonbase.constants.PayChannelConstants;
import com.ellerix.commonbase.constants.PayWayContants;
import com.ellerix.commonbase.constants.PlatformPayType;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.validator.Validator;
import com.ellerix.datacenter.api.ManageService;
import com.ellerix.datacenter.api.request.ExitRequest;
import com.ellerix.datacenter.api.request.p2c.P2rBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2rBaseResponse;
import com.ellerix.datacenter.domain.request.p2r.PayCodeRequest;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.report.p2r.IRobotEventService;
import com.ellerix.datacenter.service.tool.P2rResultTools;
import com.ellerix.paycenter.api.IPayCenterService;
import com.ellerix.paycenter.domain.normalpay.request.UnifiedOrderRequest;
import com.ellerix.paycenter.domain.normalpay.response.UnifiedOrderResponse;

import java.math.BigDecimal;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 机器人付款码上报
 */
@Service("p2rPayCodeServiceImpl")
@Slf4j
public class PayCodeServiceImpl implements IRobotEventService {

    /**
     * Supplies the lane's cached fee and cached exit record, both looked up by park code and
     * in/out lane code.
     */
    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private OrderPayService orderPayService;
    @Autowired
    private IPayCenterService payCenterService;
    @Autowired
    private ParkService parkService;
    @Autowired
    private ManageService manageService;
    @Autowired
    private OrderService orderService;

    /**
     * Returns the missing-parameter code when the body fails validation, the repeat-request code
     * when no fee is cached for the lane, the illegal-parameter code when the order lookup fails,
     * and the pay center's own code and message when the charge fails; otherwise it returns
     * success, even if the exit call fails.
     */
    @Override
    public P2rBaseResponse executeEvent(P2rBaseRequest p2rBaseRequest, String cmd, TokenDeviceVo tokenDeviceVo) {
        PayCodeRequest payCodeRequest = DataChangeTools.convert2bean(p2rBaseRequest.getBizContent(), PayCodeRequest.class);
        if (!Validator.validate(payCodeRequest)) {
            return P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.缺失参数.getCode());
        }
        // 查通道费用缓存,是否存在缴费过程中
        QueryOrderFeeResponse channelFee = cacheHandle.getChannelFee(tokenDeviceVo.getParkCode(),
                tokenDeviceVo.getInandoutCode());
        // With no cached fee there is nothing pending to charge, so the reply uses the
        // repeat-request code with a "no pending payment found" message instead of charging.
        if (channelFee == null) {
            log.warn("<机器人付款码上报> 通道费用已经清空，设备信息：{}", tokenDeviceVo);
            return P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.请求重复.getCode(), "未查询到待缴费");
        }
        String payCode = payCodeRequest.getPayCode();
        String orderNum = payCodeRequest.getOrderNum();
        ObjectResponse<OrderInfo> orderInfoObjectResponse = orderService.findByOrderNum(orderNum);
        if (!ResultTools.isSuccess(orderInfoObjectResponse)) {
            log.warn("<机器人付款码上报> 无效的订单号，订单号：{}", orderNum);
            return P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.非法参数.getCode(), "订单号不存在");
        }
        OrderInfo orderInfo = orderInfoObjectResponse.getData();
        //调用支付中心
        UnifiedOrderRequest unifiedOrderRequest = new UnifiedOrderRequest();

        // Wallet detection looks only at the code's shape, so it does not depend on the park's pay
        // type; see getWxAliPayCode.
        int payWay = getWxAliPayCode(payCode);
        ObjectResponse<String> response = parkService.selectGroupPayType(tokenDeviceVo.getParkCode());
        // Only a successful, non-blank pay type sets a trade type; otherwise the request is sent
        // with none selected. For the combined WeChat/Alipay type the choice depends on the
        // wallet, e.g. an 18-character code starting "13" gives "WX-MICRO", while the bank and
        // other group types each use one scan type whatever the wallet.
        if (ResultTools.isSuccess(response) && StringUtils.isNotBlank(response.getData())) {
            //微信支付宝是公用一个编码
            if (PlatformPayType.WX_ALI_PAY.getCode().equals(response.getData())) {
                if (PayWayContants.WECHAT.equals(payWay)) {
                    unifiedOrderRequest.setSelectTradeType("WX-MICRO");
                } else if (PayWayContants.ALIPAY.equals(payWay)) {
                    unifiedOrderRequest.setSelectTradeType("ALI-MICRO");
                }
            }
            if (PlatformPayType.CCB_PAY.getCode().equals(response.getData())) {
                unifiedOrderRequest.setSelectTradeType("CCB-SCAN");
            }
            if (PlatformPayType.ABC_PAY.getCode().equals(response.getData())) {
                unifiedOrderRequest.setSelectTradeType("ABC-SCAN");
            }
            if (PlatformPayType.GS_PAY.getCode().equals(response.getData())) {
                unifiedOrderRequest.setSelectTradeType("GANSU-SCAN");
            }
            if (PlatformPayType.YZ_PAY.getCode().equals(response.getData())) {
                if (PayWayContants.WECHAT.equals(payWay)) {
                    unifiedOrderRequest.setSelectTradeType("YZ-SCAN");
                } else if (PayWayContants.ALIPAY.equals(payWay)) {
                    unifiedOrderRequest.setSelectTradeType("YZ-SCAN");
                }
            }
            if (PlatformPayType.PARKING_PAY.getCode().equals(response.getData())) {
                if (PayWayContants.WECHAT.equals(payWay)) {
                    unifiedOrderRequest.setSelectTradeType("PARKING-SCAN");
                } else if (PayWayContants.ALIPAY.equals(payWay)) {
                    unifiedOrderRequest.setSelectTradeType("PARKING-SCAN");
                }
            }

        }

        // One trade number is generated per report and stored on both the pay-center request and
        // the payment row, which lets the two be matched.
        String tradeNo = CodeTools.GenerateTradeNo();
        unifiedOrderRequest.setTradeNo(tradeNo);
        unifiedOrderRequest.setParkCode(tokenDeviceVo.getParkCode());
        // The amount charged comes from the cached unpaid price, never from the robot's request,
        // and is passed through fromYuanToFen before sending.
        unifiedOrderRequest.setPrice(MoneyTool.fromYuanToFen(channelFee.getUnpayPrice()));
        unifiedOrderRequest.setPayCode(payCode);
        unifiedOrderRequest.setParkId(tokenDeviceVo.getParkId());
        unifiedOrderRequest.setProductInfo("停车缴费");
        ObjectResponse<UnifiedOrderResponse> unifiedOrderResponseObjectResponse = payCenterService.doUnifiedOrder(unifiedOrderRequest);
        if (ResultTools.isSuccess(unifiedOrderResponseObjectResponse)) {
            // 入支付表
            OrderPay orderPay = new OrderPay();
            orderPay.setOrderNum(orderNum);
            orderPay.setPayStatus(2);
            orderPay.setParkId(tokenDeviceVo.getParkId());
            // The recorded total is discount plus unpaid, added as BigDecimal after trimming, e.g.
            // discount "5.00" and unpaid "12.50" give "17.50"; the two price fields themselves are
            // stored as the untrimmed cached strings.
            BigDecimal discountPrice = new BigDecimal(channelFee.getDiscountPrice().trim());
            BigDecimal unpayPrice = new BigDecimal(channelFee.getUnpayPrice().trim());
            orderPay.setDiscountPrice(channelFee.getDiscountPrice());
            orderPay.setPaidPrice(channelFee.getUnpayPrice());
            orderPay.setPayChannel(PayChannelConstants.ROBOT);
            orderPay.setPayTerminal(tokenDeviceVo.getDeviceNo());
            // The pay time is the time the fee was queried, taken from the cache, not the moment
            // of this charge.
            orderPay.setPayTime(channelFee.getQueryTime());
            orderPay.setPayWay(payWay);
            BigDecimal totalPrice = discountPrice.add(unpayPrice);
            orderPay.setTotalPrice(totalPrice.toPlainString());
            orderPay.setTradeNo(tradeNo);
            orderPay.setIsSync(1);
            // The pay aisle follows the same group pay type used for the trade type; when no group
            // type matches, no aisle is set.
            if (PlatformPayType.WX_ALI_PAY.getCode().equals(response.getData())) {
                if (PayWayContants.WECHAT.equals(payWay)) {
                    orderPay.setPayAisle(PayAisleEnum.WX.getType());
                } else if (PayWayContants.ALIPAY.equals(payWay)) {
                    orderPay.setPayAisle(PayAisleEnum.ALI.getType());
                }
            }
            if (PlatformPayType.CCB_PAY.getCode().equals(response.getData())) {
                orderPay.setPayAisle(PayAisleEnum.CCB.getType());
            }
            if (PlatformPayType.ABC_PAY.getCode().equals(response.getData())) {
                orderPay.setPayAisle(PayAisleEnum.ABC.getType());
            }
            if (PlatformPayType.YZ_PAY.getCode().equals(response.getData())) {
                orderPay.setPayAisle(PayAisleEnum.YZ.getType());
            }
            if (PlatformPayType.PARKING_PAY.getCode().equals(response.getData())) {
                orderPay.setPayAisle(PayAisleEnum.PARKING.getType());
            }
            if (PlatformPayType.GS_PAY.getCode().equals(response.getData())) {
                orderPay.setPayAisle(PayAisleEnum.GS.getType());
            }


            // The payment row is written before the exit request, so a failed exit still leaves
            // the payment recorded.
            orderPayService.addOrderPay(orderPay);
            // 通知离场
            ExitRequest exitRequest = new ExitRequest();
            exitRequest.setOrderNum(orderNum);
            exitRequest.setParkCode(tokenDeviceVo.getParkCode());
            exitRequest.setType(orderInfo.getType());
            // The order's enter time and the cached exit time are in seconds and are multiplied by
            // 1000 for Date, e.g. 1700000000 becomes 1700000000000 ms; with no cached exit record
            // the current time is used instead.
            exitRequest.setEnterTime(new Date(orderInfo.getEnterTime() * 1000L));
            CarExitRequest exit = cacheHandle.getExit(tokenDeviceVo.getParkCode(), tokenDeviceVo.getInandoutCode());
            exitRequest.setExitTime(exit == null ? new Date() : new Date(exit.getExitTime() * 1000L));
            exitRequest.setAisleCode(tokenDeviceVo.getInandoutCode());
            exitRequest.setPlateNum(orderInfo.getPlateNum());
            // A failed exit is only logged, and the robot still gets success because the charge
            // has already gone through.
            ObjectResponse exitResponse = manageService.allowExit(exitRequest);
            if (!ResultTools.isSuccess(exitResponse)) {
                log.info("<机器人现金上报> 平台操作离场失败，参数：{}", exitRequest);
            }

            return P2rResultTools.returnSuccessResponse(p2rBaseRequest);
        } else {
            // The pay center's string code is parsed as an integer and returned to the robot
            // together with its message.
            return P2rResultTools.returnResponse(p2rBaseRequest, Integer.parseInt(unifiedOrderResponseObjectResponse.getCode()),
                    unifiedOrderResponseObjectResponse.getMsg());
        }

    }

    /**
     * @description: 根据二维码判断付款方式 -微信 -支付宝
     */
    private static int getWxAliPayCode(String payCode) {
        // Classification uses shape only: an 18-character code whose first two characters are 10
        // through 15 is WeChat, and every other code, including codes of any other length, counts
        // as Alipay. For example "134567890123456789" is WeChat and "284567890123456789" is
        // Alipay.
        if (payCode.length() == 18) {
            if (payCode.startsWith("10") || payCode.startsWith("11") || payCode.startsWith("12")
                    || payCode.startsWith("13") || payCode.startsWith("14") || payCode.startsWith("15")) {
                return PayWayContants.WECHAT;
            }
        }
        return PayWayContants.ALIPAY;
    }

}
