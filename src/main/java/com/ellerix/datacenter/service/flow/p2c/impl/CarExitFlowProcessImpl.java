/*
 * Decides how a vehicle leaving a parking lot is handled. flowHandle loads the park config and the
 * exit channel's device record. It then walks an ordered chain of checks, and the first test that
 * matches sets the ResultCode stored in a FlowRet, together with an optional para object. A
 * vehicle with an order goes through the blacklist, month-card, special-type, inner-car and
 * fee-query checks. A vehicle without an order goes through the blacklist, month-card and
 * special-type checks, then secRec and the fixed-fee path. On that path fixedFeeHandle creates an
 * enter order and returns a fee response charging the fixed amount.
 */
package com.ellerix.datacenter.service.flow.p2c.impl;

import com.ellerix.cloudcenter.api.CarOrderEnterService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.constant.DingZhiFuncConstants;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 主要说明：离场流程处理
 **/
@Component
public class CarExitFlowProcessImpl extends FlowCondition {
    private static final Logger log = LoggerFactory.getLogger(CarExitFlowProcessImpl.class);

    @Autowired
    private OrderService orderService;

    @Autowired
    private ParkService parkService;


    @Autowired
    private CarOrderEnterService carOrderEnterService;


    /**
     * 离场车辆处理
     *
     * @param orderInfo   查询的订单
     * @param plateNum    车牌号
     * @param parkId      停车场ID
     * @param parkCode    停车场code
     * @param type        车辆类型
     * @param deviceNo    设备号
     * @param channelId   通道编号
     * @param exitTime    出场时间
     * @return 判断结果及参数
     */
    public FlowRet flowHandle(OrderInfo orderInfo, String plateNum, Long parkId, String parkCode, Integer type, String deviceNo, String channelId, Long exitTime) {

        // Every path below sets the result code exactly once. para stays null unless a branch
        // fills it, and it is copied onto flowRet at the end.
        FlowRet flowRet = new FlowRet();
        //返回结果
        Object para = null;
        //停车场配置
        ObjectResponse<ParkConfig> parkConfigObjectResponse = parkService.getParkConfig(parkId);
        ResponseUtils.notError(parkConfigObjectResponse);
        ParkConfig parkConfig = parkConfigObjectResponse.getData();
        //通道配置
        ObjectResponse<ParkInoutdevice> channelInfoResp = parkService.getChannelInfo(parkId, deviceNo);
        ResponseUtils.notError(channelInfoResp);
        ParkInoutdevice parkInoutdevice = channelInfoResp.getData();

        // The minimum-stay rule applies only to parks with isSpecialPark == 1 and a positive
        // enexMinTime, and it runs before the plate is examined. Example: enexMinTime 300, enter
        // 1000, exit 1200 gives 200 < 300, so the result is 离场限制. exitTime and enterTime are
        // subtracted directly, so they must use the same unit.
        if (orderInfo != null
                && parkConfig.getIsSpecialPark() != null
                && parkConfig.getIsSpecialPark() == 1
                && parkConfig.getEnexMinTime() > 0
                && (exitTime - orderInfo.getEnterTime() < parkConfig.getEnexMinTime())) {
            flowRet.setResultCode(ResultCode.离场限制);
        } else if (hasPlate(plateNum)) {
            // With an order the tests run in priority order: blacklist, all-day month card,
            // special free type, inner car, then fee. The first true test wins, so reordering them
            // changes which code a car gets.
            if (orderInfo != null) {
                //停车场信息
                ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(parkId);
                // park's isInterior feeds two later tests. An all-day month card passes only if
                // the park is not interior (isInterior null or 0) or this channel's isMaster is 0,
                // and the order's switchTime is null or 0, and type is 2. The fee is queried only
                // for a non-interior park or a channel whose isFee is 1.
                Park park = parkObjectResponse.getData();
                //个性化是否黑名单
                if (isBlacklist(plateNum, parkId) && parkInoutdevice.getIsAllowBackCar() == 0) {
                    // A blacklisted plate is stopped only when this channel's isAllowBackCar is 0.
                    // para is then 1 or 0, depending on isShowBlackCar.
                    flowRet.setResultCode(ResultCode.黑名单车);
                    if (isShowBlackCar(parkId, parkConfig)) {
                        para = 1;
                    } else {
                        para = 0;
                    }
                } //是否月卡车
                else if (((park.getIsInterior() == null || park.getIsInterior() == 0) ||
                        (parkInoutdevice.getIsMaster() != null && parkInoutdevice.getIsMaster() == 0)) && isAllDayMonthCard(plateNum, parkId, parkInoutdevice.getRegionId()) &&
                        (orderInfo.getSwitchTime() == null || orderInfo.getSwitchTime() == 0) && type == 2) {
                        //月卡车放行
                    flowRet.setResultCode(ResultCode.月卡车);
                } //车辆类型判断
                else if (isSpecial(type) && isSpecialFree(parkConfig)) {
                    // Reached only after the month-card test fails. Both the vehicle type and the
                    // park config must allow free passage.
                    flowRet.setResultCode(ResultCode.特殊车辆免费);
                } //是否内部车
                else if (isInnerCar(parkId, plateNum)) {
                    flowRet.setResultCode(ResultCode.内部车辆);
                } //是否内场车及是否免费时间内
                else if ((park.getIsInterior() == null || park.getIsInterior() == 0) ||
                        (parkInoutdevice.getIsFee() == 1)) {
                    ObjectResponse<QueryOrderFeeResponse> queryOrderFeeResponseObjectResponse =
                            orderService.p2cQueryFee(orderInfo, parkConfig,channelId);
                    // A failed fee query aborts the whole flow with the service's own code and
                    // message, so no result code is chosen.
                    if(!ResultTools.isSuccess(queryOrderFeeResponseObjectResponse)){
                        throw new ResponseBodyException(queryOrderFeeResponseObjectResponse.getCode(),queryOrderFeeResponseObjectResponse.getMsg());
                    }
                    QueryOrderFeeResponse orderFee = queryOrderFeeResponseObjectResponse.getData();
                    String unPayPrice = orderFee.getUnpayPrice();
                    // Amounts arrive as strings and are parsed as floats. Zero unpaid with zero
                    // total means 免费时间内. Zero unpaid with a nonzero total means 无需缴费. Anything
                    // else is 需缴费. Example: total 5.00, unpaid 0 gives 无需缴费; unpaid 2.5 gives 需缴费.
                    if (Float.parseFloat(unPayPrice) == 0) {
                        String totalAmount = orderFee.getTotalAmount();
                        if (Float.parseFloat(totalAmount) == 0) {
                            flowRet.setResultCode(ResultCode.免费时间内);
                            // Only this branch wraps the fee in a map, so consumers of 免费时间内 must
                            // read para as a Map with the keys orderFee and isreleaseFreetm.
                            Map<String, Object> paraMap = new HashMap<>();
                            paraMap.put("orderFee", orderFee);
                            paraMap.put("isreleaseFreetm", parkConfig.getIsreleaseFreetm());
                            para = paraMap;
                        } else {
                            flowRet.setResultCode(ResultCode.无需缴费);
                            para = orderFee;
                        }
                    } else {
                        flowRet.setResultCode(ResultCode.需缴费);
                        para = orderFee;
                    }
                } else {
                    // An interior park with a channel whose isFee is not 1 lets the car out with
                    // para left null.
                    flowRet.setResultCode(ResultCode.无需缴费);
                }
            } else {
                //无订单
                //是否黑名单
                if (isBlacklist(plateNum, parkId) && parkInoutdevice.getIsAllowBackCar() == 0) {
                    flowRet.setResultCode(ResultCode.黑名单车);
                    if (isShowBlackCar(parkId, parkConfig)) {
                        para = 1;
                    } else {
                        para = 0;
                    }
                } else if (isMonthCard(plateNum, parkId, parkInoutdevice.getRegionId())) {
                    // Without an order the month-card test uses isMonthCard with the channel's
                    // region only. The interior, switchTime and type conditions do not apply here.
                    flowRet.setResultCode(ResultCode.月卡车);
                } //判断车辆类型免费
                else if (isSpecial(type) && isSpecialFree(parkConfig)) {
                    flowRet.setResultCode(ResultCode.特殊车辆免费);
                } //固定抬杆操作
                else {

                    //固定费用
                    float fixedFee = fixedFee(parkConfig);
                    //疑似出场未抬杆
                    if (secRec(parkId, exitTime, plateNum)) {
                        // A second exit recognition within two minutes of an exited order gives
                        // 预缴费未超时. For parks listed in DZ006_PARKS para is 0; otherwise it stays
                        // null. This test comes before the fixedFee == -1 check, so it wins even
                        // when that check would match.
                        log.info("疑似出场未抬杆，又一次识别了离场，车牌号：{}", plateNum);
                        if (DingZhiFuncConstants.DZ006_PARKS.contains(parkCode)) {
                            para = 0;
                        }
                        flowRet.setResultCode(ResultCode.预缴费未超时);
                    } else if (fixedFee == -1) {
                        // A fixedFee of -1 gives 无入场记录 with no para.
                        flowRet.setResultCode(ResultCode.无入场记录);
                    } else {
                        // Otherwise an enter order is created on the spot, and para carries a
                        // response charging the fixed amount in full.
                        QueryOrderFeeResponse queryOrderFeeResponse = fixedFeeHandle(plateNum, parkId, parkCode,channelId, parkConfig,fixedFee);
                        para = queryOrderFeeResponse;
                        flowRet.setResultCode(ResultCode.固定费用);
                    }
                }
            }
        }
        else {
            //无牌
            ResultCode code = getNoPlateResultCode(parkId, deviceNo);
            // A vehicle without a plate skips every per-plate test. Its code comes only from the
            // park and the device.
            flowRet.setResultCode(code);
        }
        flowRet.setPara(para);
        // getResultCode() is non-null here because every branch above sets it.
        log.info("<离场流程处理> 车牌号：{}，判断结果为：{}", plateNum, flowRet.getResultCode().name());
        return flowRet;
    }


    /**
     * Registers an enter order for a vehicle that is exiting without one, stamped with the current
     * Unix timestamp, and returns a fee response for that order. The enter call and the park
     * lookup do not abort on failure; orderNum or parkName is just left unset. Example: fixedFee
     * 10.0 gives totalAmount and unpayPrice "10.0", parkTime 0, and "0" for the paid and discount
     * amounts.
     */
    public QueryOrderFeeResponse fixedFeeHandle(String plateNum,Long parkId,String parkCode,String channelId,ParkConfig parkConfig, float fixedFee){
        //构造查询返回体
        QueryOrderFeeResponse queryOrderFeeResponse = new QueryOrderFeeResponse();

        //添加入场订单
        CarEnterRequest carEnterRequest = new CarEnterRequest();
        carEnterRequest.setPlateNum(plateNum);
        carEnterRequest.setType(1);
        // The same timestamp is reused as the response's enterTime, so the order and the reply
        // agree.
        long enterTime = DateTools.unixTimestamp();
        carEnterRequest.setEnterTime(enterTime);
        carEnterRequest.setCarType(1);
        carEnterRequest.setInandoutCode(channelId);
        carEnterRequest.setOpenFlag(1);
        carEnterRequest.setTriggerType(2);
        carEnterRequest.setProperty(2);
        carEnterRequest.setParkId(parkId);
        carEnterRequest.setParkCode(parkCode);
        com.ellerix.commonbase.domain.response.ObjectResponse<Map<String, Object>> objectResponse = carOrderEnterService.enter(
                carEnterRequest);
        if (ResultTools.isSuccess(objectResponse)) {
            Map<String, Object> data = objectResponse.getData();
            // orderNum is read from the result map. A missing key leaves it null in the response.
            String orderNum = (String) data.get("orderNum");
            queryOrderFeeResponse.setOrderNum(orderNum);
        }

        //停车场名称
        ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(parkId);
        if(ResultTools.isSuccess(parkObjectResponse)){
            Park park = parkObjectResponse.getData();
            queryOrderFeeResponse.setParkName(park.getParkName());
        }
        //车牌号
        queryOrderFeeResponse.setPlateNum(plateNum);
        //创建单时间
        queryOrderFeeResponse.setEnterTime(enterTime);
        // carType matches the enter request's carType of 1. The fields below describe a
        // zero-length stay with nothing paid or discounted. freeTime converts isfreeAfterpay from
        // minutes to seconds, so 15 gives 900.
        queryOrderFeeResponse.setCarType(1);
        //查询时间
        queryOrderFeeResponse.setQueryTime(DateTools.unixTimestamp());
        //停车时长
        queryOrderFeeResponse.setParkTime(0L);
        //总金额
        queryOrderFeeResponse.setTotalAmount(String.valueOf(fixedFee));
        //未付金额
        queryOrderFeeResponse.setUnpayPrice(String.valueOf(fixedFee));
        //已支付金额
        queryOrderFeeResponse.setPaidAmount(String.valueOf(0));
        //优惠金额
        queryOrderFeeResponse.setDiscountAmount(String.valueOf(0));
        //减免金额
        queryOrderFeeResponse.setDiscountPrice(String.valueOf(0));
        //计费状态
        queryOrderFeeResponse.setStatus(2);
        //缴费后免费时间（秒）
        queryOrderFeeResponse.setFreeTime(parkConfig.getIsfreeAfterpay()*60L);
        return queryOrderFeeResponse;
    }


    /**
     * 疑似出场未抬杆后再次识别离场（两分钟内已有离场记录）
     */
    private boolean secRec(Long parkId, Long exitTime, String plateNum) {
        // Looks for an order of this park and plate with serviceStatus 2. The new exit counts as a
        // repeat if that order's exitTime is at most 2 * 60 before exitTime. Example: an earlier
        // exit at 1000 and a new one at 1100 give 100 <= 120, so the result is true. A failed
        // lookup returns false.
        OrderInfo orderInfoPara = new OrderInfo();
        orderInfoPara.setParkId(parkId);
        orderInfoPara.setPlateNum(plateNum);
        orderInfoPara.setServiceStatus(2);
        com.ellerix.commonbase.domain.response.ObjectResponse<OrderInfo> objectResponse = orderService.findByOrderInfo(
                orderInfoPara);
        if (ResultTools.isSuccess(objectResponse)) {
            OrderInfo exitedOrder = objectResponse.getData();
            if (exitTime - exitedOrder.getExitTime() <= 2 * 60) {
                return true;
            }
        }
        return false;
    }


}
