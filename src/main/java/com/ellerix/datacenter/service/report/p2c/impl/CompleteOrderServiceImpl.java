/*
 * Replays complete parking visits (entry plus exit) that a device reports afterwards, as a batch.
 * The public execute turns bizContent into a list of CompleteOrderRequest and runs the per-item
 * execute on each one. That method either reuses an open in-park order or, through saveEnex,
 * creates a new entry with normalEnter. In both cases dealPayRecord then records or adjusts the
 * payment, and normalExit closes the order. dealPayRecord and normalExit share the request object:
 * dealPayRecord may set the exception flag and amounts, and normalExit reads them to choose
 * between a normal and an exception exit.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.CarOrderEnterService;
import com.ellerix.cloudcenter.api.CarOrderExitService;
import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.JsonTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.domain.response.PageQuery;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.CompleteOrderRequest;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.p2c.impl.ChannelRulesServiceImpl;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 完整订单补报
 *
 */
@Service("p2cCompleteOrderServiceImpl")
public class CompleteOrderServiceImpl extends AbstractService implements CallService {

    @Autowired
    private CarOrderExitService carOrderExitService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private CarOrderEnterService carOrderEnterService;
    /**
     * Holds the PARK_FULL_<parkCode> key, which normalExit checks and removes after a successful
     * exit.
     */
    @Autowired
    private RedisUtils redisUtils;
    /**
     * Its allowTempcarrunSend is called only from normalExit, when an exit shows the park is no
     * longer full.
     */
    @Autowired
    private ChannelRulesServiceImpl channelRulesService;
    @Autowired
    private OrderPayService orderPayService;
    @Autowired
    private ParkService parkService;


    /**
     * Batch entry point. Each element is handled on its own, and a failing element is only logged.
     * The batch answer is success whenever the list is non-empty, even if every element fails.
     */
    @Override
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode,
                                   String deviceNo, String inandoutName, String inandoutCode, String version) {
        // Serialises bizContent to JSON and parses it back, so whatever object the request carries
        // becomes a typed list of CompleteOrderRequest.
        List<CompleteOrderRequest> list = DataChangeTools.gson2List(DataChangeTools.bean2gson(p2CBaseRequest.getBizContent()), CompleteOrderRequest.class);
        // A null or empty list returns the missing-parameter code, and nothing is processed.
        if (list == null || list.size() == 0) {
            return P2cResultTools.returnResponse(p2CBaseRequest, CodeEnum.缺失参数.getCode());
        }

        for (CompleteOrderRequest completeOrderRequest : list) {
            P2cBaseResponse p2cBaseResponse = this.execute(p2CBaseRequest, completeOrderRequest, parkId, parkCode, deviceNo, inandoutName, inandoutCode, version);
            // A non-success code neither stops the loop nor changes the final result.
            if (!p2cBaseResponse.getCode().equals(CodeEnum.成功.getCode())) {
                logger.info("第{}个元素的参数处理失败，参数：{}，处理结果：{}", completeOrderRequest, p2cBaseResponse);
            }
        }
        return P2cResultTools.returnSuccessResponse(p2CBaseRequest);
    }

    /**
     * Handles one visit. No entry time, the plate literal 未识别, no matching open order, or a
     * matching order with a different entry time all lead to saveEnex, which creates a fresh
     * order. Only an open order whose entry time equals the reported one is closed in place.
     */
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, CompleteOrderRequest completeOrderRequest, Long parkId, String parkCode,
                                   String deviceNo, String inandoutName, String inandoutCode, String version) {
        this.verifyParams(completeOrderRequest);

        // Location fields are overwritten with the values resolved for the calling device, and any
        // orderNum it sent is cleared. The only order used is then one found here or one created
        // by saveEnex.
        completeOrderRequest.setParkId(parkId);
        completeOrderRequest.setParkCode(parkCode);
        completeOrderRequest.setInandoutCode(inandoutCode);
        completeOrderRequest.setInandoutName(inandoutName);
        completeOrderRequest.setOrderNum(null);

        String plateNum = completeOrderRequest.getPlateNum();
        Long enterTime = completeOrderRequest.getEnterTime();
        if (enterTime == null) {
            // With no reported entry, the entry is recorded at the exit time, so the created order
            // enters and leaves at the same instant.
            completeOrderRequest.setEnterTime(completeOrderRequest.getExitTime());
            return saveEnex(p2CBaseRequest, parkCode, inandoutName, inandoutCode, completeOrderRequest);
        }


        OrderInfo orderInfo = null;
        // A plate reported as 未识别 cannot be matched to an order, so it skips both lookups and goes
        // straight to saveEnex.
        if (!plateNum.equals("未识别")) {
            ObjectResponse<OrderInfo> inPark = orderService.findInPark(plateNum, parkCode);
            if (ResultTools.isSuccess(inPark)) {
                orderInfo = inPark.getData();
                completeOrderRequest.setOrderNum(orderInfo.getOrderNum());
                completeOrderRequest.setType(orderInfo.getType());
            } else {
                // When there is no exact in-park match, a fuzzy plate match is tried for this park
                // and lane. On a hit the request takes the matched order's plate, so the exit is
                // recorded under the stored plate rather than the reported one.
                inPark = orderService.fuzzyPlate(parkId, inandoutCode, plateNum);
                if (inPark != null && inPark.getCode().equals("200")) {
                    orderInfo = inPark.getData();
                    logger.info("<端云-脱机完整订单补报> 离场车牌：{}, 模糊匹配到车牌：{}", plateNum, orderInfo.getPlateNum());
                    completeOrderRequest.setOrderNum(orderInfo.getOrderNum());
                    plateNum = orderInfo.getPlateNum();
                    completeOrderRequest.setPlateNum(plateNum);
                    completeOrderRequest.setType(orderInfo.getType());
                }
            }
            // The open order is reused only if its entry time equals the reported one exactly.
            // Otherwise saveEnex clears the orderNum set above and creates a new order.
            if (orderInfo != null && orderInfo.getEnterTime().equals(enterTime)) {
                dealPayRecord(inandoutName, inandoutCode, completeOrderRequest, orderInfo.getOrderNum(), orderInfo);
                completeOrderRequest.setOrderNum(orderInfo.getOrderNum());
                ObjectResponse objectResponse = normalExit(completeOrderRequest, parkCode);
                if (ResultTools.isSuccess(objectResponse)) {
                    return P2cResultTools.returnSuccessResponse(p2CBaseRequest);
                }
                // The cloud exit's failure code string is parsed as an integer for the device
                // response.
                return P2cResultTools.returnResponse(p2CBaseRequest, Integer.parseInt(objectResponse.getCode()));
            }
            return saveEnex(p2CBaseRequest, parkCode, inandoutName, inandoutCode, completeOrderRequest);
        }
        return saveEnex(p2CBaseRequest, parkCode, inandoutName, inandoutCode, completeOrderRequest);
    }

    /**
     * Compares the device's reported amounts with the platform's fee and does one of three things.
     * If reported paid plus discount is above 0, it adds a payment unless one with a payTerminal
     * already exists. If both reported amounts are 0 but the platform shows only a discount, it
     * adds a zero-paid payment. If the platform still has an unpaid amount, it marks the request
     * for exception exit with the platform's figures. If either reported amount is null, nothing
     * happens.
     */
    private void dealPayRecord(String inandoutName, String inandoutCode, CompleteOrderRequest completeOrderRequest, String orderNum, OrderInfo orderInfo) {
        //处理支付记录
        Integer paidAmountFen = completeOrderRequest.getPaidAmountFen();
        Integer discountAmountFen = completeOrderRequest.getDiscountAmountFen();

        double platform_unpayPrice = 0;
        double platform_discountPrice = 0;
        QueryOrderFeeResponse orderFeeResponse = null;

        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(orderInfo.getParkId());
        // The fee is calculated up to exitTime, so that time must be on the order before the
        // query. This changes the caller's OrderInfo.
        orderInfo.setExitTime(completeOrderRequest.getExitTime());
        //查询平台应收
        ObjectResponse<QueryOrderFeeResponse> objectResponse = orderService.p2cQueryFee(orderInfo, parkConfigObjectResponse.getData());

        // If the fee query fails, both platform amounts stay 0. The second branch then cannot run,
        // so a zero report records nothing.
        if (ResultTools.isSuccess(objectResponse)) {
            orderFeeResponse = objectResponse.getData();
            // Platform amounts come back as yuan strings, parsed to double, whereas the device
            // reports fen.
            platform_unpayPrice = Double.parseDouble(orderFeeResponse.getUnpayPrice());
            platform_discountPrice = Double.parseDouble(orderFeeResponse.getDiscountPrice());
        }

        //上报的支付与优惠合计有金额
        if (paidAmountFen != null && discountAmountFen != null && paidAmountFen + discountAmountFen > 0) {

            // Searches this order's payments with status 2. Any with a payTerminal already set
            // means the payment was recorded, and the device's figures are dropped.
            PageQuery pageQuery = new PageQuery();
            OrderPay orderPayPara = new OrderPay();
            orderPayPara.setParkId(completeOrderRequest.getParkId());
            orderPayPara.setOrderNum(orderNum);
            orderPayPara.setPayStatus(2);
            pageQuery.setParam(orderPayPara);

            ObjectResponse<List<OrderPay>> orderPayListObjectResponse = orderPayService.findList(pageQuery);

            if (ResultTools.isSuccess(orderPayListObjectResponse)) {
                List<OrderPay> orderPayList = orderPayListObjectResponse.getData();
                for (OrderPay orderPay : orderPayList) {
                    if (orderPay.getPayTerminal() != null) {
                        logger.info("<端云-完整订单补报> 已经有支付记录，无需处理相机上报交易，订单号：{}", orderNum);
                        return;
                    }
                }
            }

            // Fen are converted to yuan strings. For example, paid 500 and discount 200 give total
            // "7.0", paid "5.0" and discount "2.0".
            OrderPay orderPay = new OrderPay();
            orderPay.setPayStatus(2);
            orderPay.setOrderNum(orderNum);
            orderPay.setChannelId(inandoutCode);
            orderPay.setPayWay(1);
            orderPay.setTradeNo(CodeTools.GenerateTradeNo());
            // The payment is timed at the exit, and the reporting lane's name becomes the
            // payTerminal, which the duplicate check above looks for.
            orderPay.setPayTime(completeOrderRequest.getExitTime());
            orderPay.setTotalPrice(String.valueOf((paidAmountFen + discountAmountFen) / 100.0));
            orderPay.setPaidPrice(String.valueOf(paidAmountFen / 100.0));
            orderPay.setDiscountPrice(String.valueOf(discountAmountFen / 100.0));
            orderPay.setPayTerminal(inandoutName);
            orderPay.setPayChannel(10);
            orderPay.setIsSync(0);
            ObjectResponse orderPayResponse = orderPayService.addOrderPay(orderPay);
            if (ResultTools.isSuccess(orderPayResponse)) {
                logger.info("<端云-完整订单补报>保存交易记录成功,参数=[{}],响应=[{}]", orderPay, JsonTools.toString(orderPayResponse));
            } else {
                logger.info("<端云-完整订单补报>保存交易记录失败,参数=[{}],响应=[{}]", orderPay, JsonTools.toString(orderPayResponse));
            }

        } else if (paidAmountFen != null && discountAmountFen != null && platform_unpayPrice + platform_discountPrice > 0) {
            //上报金额为0而平台金额非0
            if (platform_unpayPrice == 0) {
                //平台只有优惠，生成已支付为0的记录
                OrderPay orderPay = new OrderPay();
                // Reached only when the device reported 0 and 0 and the platform has a discount
                // but no unpaid amount.
                orderPay.setPayStatus(2);
                orderPay.setOrderNum(orderNum);
                orderPay.setChannelId(inandoutCode);
                orderPay.setPayWay(1);
                orderPay.setTradeNo(CodeTools.GenerateTradeNo());
                orderPay.setPayTime(completeOrderRequest.getExitTime());
                // Since unpaid is 0, the total equals the discount. A platform discount of 3.0
                // gives total "3.0", paid "0.00" and discount "3.0".
                orderPay.setTotalPrice(String.valueOf(platform_unpayPrice + platform_discountPrice));
                orderPay.setPaidPrice("0.00");
                orderPay.setDiscountPrice(String.valueOf(platform_discountPrice));
                orderPay.setPayTerminal(inandoutName);
                orderPay.setPayChannel(10);
                orderPay.setIsSync(0);
                ObjectResponse orderPayResponse = orderPayService.addOrderPay(orderPay);
                if (ResultTools.isSuccess(orderPayResponse)) {
                    logger.info("<端云-完整订单补报>保存交易记录成功,参数=[{}],响应=[{}]", orderPay, JsonTools.toString(orderPayResponse));
                } else {
                    logger.info("<端云-完整订单补报>保存交易记录失败,参数=[{}],响应=[{}]", orderPay, JsonTools.toString(orderPayResponse));
                }
            } else {
                //平台仍有未付金额，按异常离场处理，修改金额参数
                completeOrderRequest.setException(true);
                // orderFeeResponse is non-null here, because platform amounts can only be above 0
                // after a successful fee query. The platform's amounts replace the device's, and
                // the flag makes normalExit call exceptionExit.
                completeOrderRequest.setTotalAmount(orderFeeResponse.getTotalAmount());
                completeOrderRequest.setPaidAmount(orderFeeResponse.getPaidAmount());
                completeOrderRequest.setDiscountAmount(orderFeeResponse.getDiscountAmount());
            }
        }
    }

    /**
     * Creates a new order from the request, reads it back, records payment and exits it. If entry
     * fails, it returns the server-error code without attempting an exit.
     */
    private P2cBaseResponse saveEnex(P2cBaseRequest p2CBaseRequest, String parkCode, String inandoutName, String inandoutCode, CompleteOrderRequest completeOrderRequest) {
        // Cleared so the enter call never carries an orderNum left over from a rejected open-order
        // match.
        completeOrderRequest.setOrderNum(null);
        String orderNum = normalEnter(completeOrderRequest);

        if (orderNum == null) {
            return P2cResultTools.returnResponse(p2CBaseRequest, CodeEnum.服务器异常.getCode());
        }


        completeOrderRequest.setOrderNum(orderNum);
        // dealPayRecord needs the stored order (park id and entry time) for the fee query, so it
        // is reloaded by the new order number.
        ObjectResponse<OrderInfo> orderInfoObjectResponse = orderService.findByOrderNum(orderNum);
        ResponseUtils.notError(orderInfoObjectResponse);
        this.dealPayRecord(inandoutName, inandoutCode, completeOrderRequest, orderNum, orderInfoObjectResponse.getData());

        ObjectResponse objectResponse = normalExit(completeOrderRequest, parkCode);
        if (ResultTools.isSuccess(objectResponse)) {
            return P2cResultTools.returnSuccessResponse(p2CBaseRequest);
        }
        return P2cResultTools.returnResponse(p2CBaseRequest, Integer.parseInt(objectResponse.getCode()));
    }

    /**
     * Copies same-named properties into CarEnterRequest and returns the orderNum from the response
     * map. Returns null, after logging the message, when entry fails.
     */
    private String normalEnter(CompleteOrderRequest completeOrderRequest) {
        CarEnterRequest carEnterRequest = new CarEnterRequest();
        BeanUtils.copyProperties(completeOrderRequest, carEnterRequest);
        ObjectResponse<Map<String, Object>> enterObjectResponse = carOrderEnterService.enter(carEnterRequest);
        if (ResultTools.isSuccess(enterObjectResponse)) {
            Map<String, Object> data = enterObjectResponse.getData();
            return (String) data.get("orderNum");
        } else {
            logger.info("<端云-脱机完整订单补报> 入场失败，原因：{}", enterObjectResponse.getMsg());
            return null;
        }
    }

    /**
     * Closes the order named by the request's orderNum. On success it returns a generic success
     * response; otherwise it returns the cloud response unchanged, and callers read its code.
     */
    public ObjectResponse normalExit(CompleteOrderRequest completeOrderRequest, String parkCode) {

        CarExitRequest carExitRequest = new CarExitRequest();
        BeanUtils.copyProperties(completeOrderRequest, carExitRequest);

        logger.info("<端云-脱机完整订单补报> 准备请求cloudcenter离场服务，参数：{}", carExitRequest);

        // Set after the copy, so the exit images replace any same-named image properties that
        // copyProperties brought over.
        carExitRequest.setMaxImage(completeOrderRequest.getExitMaxImage());
        carExitRequest.setSmallImage(completeOrderRequest.getExitSmallImage());


        ObjectResponse<Map<String, Object>> objectResponse;
        // The flag is set only by dealPayRecord, when the platform still shows an unpaid amount.
        if (completeOrderRequest.isException()) {
            objectResponse = carOrderExitService.exceptionExit(carExitRequest, 4);
        } else {
            objectResponse = carOrderExitService.exit(carExitRequest);
        }

        if (ResultTools.isSuccess(objectResponse)) {
            Map<String, Object> data = objectResponse.getData();
            Boolean isFull = (Boolean) data.get("isFull");
            // Once an exit reports the park not full while the full flag exists, the temp-car rule
            // is sent with argument 1. The flag is removed only if that send succeeds, so a failed
            // send is tried again on a later exit.
            String key = "PARK_FULL_" + parkCode;
            if (!isFull && redisUtils.exists(key)) {
                boolean success = channelRulesService.allowTempcarrunSend(carExitRequest.getParkId(), parkCode, 1);
                if (success) redisUtils.remove(key);// 删除redis
            }
            return ResponseUtils.returnSuccessResponse();
        }
        return objectResponse;
    }
}
