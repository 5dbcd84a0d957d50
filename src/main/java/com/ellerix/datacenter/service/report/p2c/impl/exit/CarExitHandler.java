/*
 * Handles a car-exit report from a lane and builds the lane's reply. For one hard-coded park, it
 * first settles an earlier cached exit for a different plate as an abnormal exit. A soft-triggered
 * exit returns early through softTrigger. Otherwise it finds the in-park order by exact plate,
 * then by fuzzy plate. A request with property 2 or an open flag of YES records offline payment
 * and exits normally, and may send a robot hint on a background thread. Every other request goes
 * through the exit flow, whose result notOpenedFlowHandle turns into the reply.
 */
package com.ellerix.datacenter.service.report.p2c.impl.exit;

import cn.hutool.core.thread.ThreadUtil;

import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.response.PlateTypeDto;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.enumeration.OrderOddStatusEnum;
import com.ellerix.datacenter.enumeration.TriggerTypeEnum;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition.FlowRet;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition.ResultCode;
import com.ellerix.datacenter.service.flow.p2c.impl.CarExitFlowProcessImpl;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 车辆离场
 */

@Component
public class CarExitHandler extends CarExitBaseHandler {
    private static final Logger log = LoggerFactory.getLogger(CarExitHandler.class);
    /**
     * Flow engine that decides the outcome of exits the request has not already marked as opened.
     */
    @Autowired
    private CarExitFlowProcessImpl carExitFlowProcess;


    /**
     * Order matters here: the abnormal-exit settlement and the soft-trigger check run before any
     * order lookup, and the lookup can rewrite the request's plate, order number and type before
     * later steps read them.
     */
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, CarExitRequest exitRequest, String deviceNo,String version) {
        String parkCode = exitRequest.getParkCode();
        String inandoutCode = exitRequest.getInandoutCode();
        String inandoutName = exitRequest.getInandoutName();
        Long parkId = exitRequest.getParkId();

        // Exit request cached earlier for this park and lane; it is read before the current car is
        // handled.
        CarExitRequest cacheExit = cacheHandle.getExit(parkCode, inandoutCode);
        // Only for this park code, a cached exit whose plate differs from the incoming plate is
        // closed as an abnormal exit.
        if (parkCode.equals("P1574734634")) {
            if (cacheExit != null && !cacheExit.getPlateNum().equals(exitRequest.getPlateNum())) {
                QueryOrderFeeResponse channelFee = cacheHandle.getChannelFee(parkCode, inandoutCode);
                if (channelFee != null) {
                    cacheExit.setTotalAmount(channelFee.getTotalAmount());
                    cacheExit.setPaidAmount(channelFee.getPaidAmount());
                    // The stored discount is the sum of the channel fee's discount price and
                    // discount amount, for example "5" and "2.5" give "7.5".
                    float discountPrice = Float.parseFloat(channelFee.getDiscountPrice()) + Float.parseFloat(channelFee.getDiscountAmount());
                    cacheExit.setDiscountAmount(String.valueOf(discountPrice));
                }
                // The result is only logged, so a failed settlement does not stop the current
                // car's exit.
                ObjectResponse<Map<String, Object>> response = carOrderExitService.exceptionExit(cacheExit, OrderOddStatusEnum.非正常出场.getVal());
                if (ResultTools.isSuccess(response)) {
                    log.info("上次非正常出场车牌处理成功，车牌号：{}", cacheExit.getPlateNum());
                } else {
                    log.info("上次非正常出场车牌处理未成功，车牌号：{}", cacheExit.getPlateNum());
                }
            }
        }
        CarEnexResponse carEnexResponse = new CarEnexResponse();
        // Soft-triggered exits return here without an order lookup or fee flow.
        boolean softTriggerFlag = exitRequest.getTriggerType().equals(TriggerTypeEnum.软触发.getVal());
        if (softTriggerFlag) {
            return softTrigger(p2CBaseRequest, exitRequest, carEnexResponse, parkCode, inandoutCode);
        }
        String plateNum = exitRequest.getPlateNum();
        //查询在场订单
        OrderInfo orderInfo = null;
        // For the "未识别" plate value, no lookup is done and orderInfo stays null.
        if (!plateNum.equals("未识别")) {
            ObjectResponse<OrderInfo> inPark = orderService.findInPark(plateNum, parkCode);
            // A lookup counts as found only when the response code is the string "200". The
            // order's number and type are then copied onto the request.
            if (inPark != null && inPark.getCode().equals("200")) {
                orderInfo = inPark.getData();
                exitRequest.setOrderNum(orderInfo.getOrderNum());
                exitRequest.setType(orderInfo.getType());
            } else {
                //增加模糊匹配 查找错误车牌或无车牌的订单
                inPark = orderService.fuzzyPlate(parkId, inandoutCode, plateNum);
                if (inPark != null && inPark.getCode().equals("200")) {
                    orderInfo = inPark.getData();
                    log.info("离场车牌：{}, 模糊匹配到车牌：{}", plateNum, orderInfo.getPlateNum());

                    exitRequest.setOrderNum(orderInfo.getOrderNum());
                    plateNum = orderInfo.getPlateNum();
                    exitRequest.setPlateNum(plateNum);
                    exitRequest.setType(orderInfo.getType());
                }
            }
        }
        // These requests skip the fee flow and go straight to normalExit.
        if (exitRequest.getProperty() == 2 || exitRequest.getOpenFlag().equals(FlowCondition.YES)) {
            if (orderInfo == null) {
                // With no order, replenishEnter creates an entry order first, and its number is
                // set on both the response and the request before offline payment is recorded
                // against it.
                String orderNum = replenishEnter(exitRequest);
                carEnexResponse.setOrderNum(orderNum);
                exitRequest.setOrderNum(orderNum);

                dealOfflinePay(exitRequest, orderNum);
            } else {
                dealOfflinePay(exitRequest, orderInfo.getOrderNum());
            }

            // The robot hint is sent only on the open-flag path, and it runs on a background
            // thread so the lane reply is not held up by the device, region and plate-type
            // lookups.
            if (exitRequest.getProperty() != 2) {
                ThreadUtil.execute(() -> {
                    ObjectResponse<ParkInoutdevice> inoutdeviceObjectResponse = parkService.getInOutDeviceByCode(parkId, exitRequest.getInandoutCode());
                    ParkInoutdevice parkInoutdevice = inoutdeviceObjectResponse.getData();
                    String serialNumber = cacheHandle.getChannelRobot(parkCode, inandoutCode);
                    // A hint is sent only when a robot serial number is cached for this channel.
                    if (serialNumber != null) {
                        ObjectResponse<PlateTypeDto> plateTypeDtoObjectResponse = orderService.getPlateType(parkId, exitRequest.getPlateNum(), parkInoutdevice.getRegionId() != null ? parkInoutdevice.getRegionId().intValue() : null);
                        PlateTypeDto plateTypeDto = plateTypeDtoObjectResponse.getData();
                        exitRequest.setType(plateTypeDto.getPlateTypeEnum().getType());
                        ResultCode resultCode = null;
                        // A monthly-card plate gets the monthly-card result; any other plate type
                        // gets the no-fee result. The show and say texts are built from that
                        // result and the lane's region.
                        if (plateTypeDto.getPlateTypeEnum().equals(PlateTypeEnum.月卡车)) {
                            resultCode = ResultCode.月卡车;
                        } else {
                            resultCode = ResultCode.无需缴费;
                        }
                        //生成显示及语音内容
                        Map<String, Object> para = new HashMap<>();
                        para.put("regionId", parkInoutdevice.getRegionId());
                        String show = commonShowHandle.exit(parkId, exitRequest.getPlateNum(), exitRequest.getType(), resultCode, para);
                        String say = commonSayHandle.exit(parkId, exitRequest.getPlateNum(), exitRequest.getType(), resultCode, para);
                        downRobotHint(exitRequest, show, say);
                    }
                });
            }
            return normalExit(p2CBaseRequest, exitRequest, parkCode, inandoutCode, carEnexResponse, version);
        }

        //同一车牌二次识别时视为无入场记录
        String noEnterPlate = cacheHandle.getNoEnterPlate(parkCode, inandoutCode);
        // If the plate cached as having no entry record is recognised again and matches the found
        // order's plate, the order is dropped, so the flow handles the car as having no entry
        // record.
        if (noEnterPlate != null && orderInfo != null) {
            if (orderInfo.getPlateNum().equals(noEnterPlate)) {
                log.info("疑似无入场记录的车牌二次识别，手动校正orderInfo实体为空，车牌号：{}", plateNum);
                orderInfo = null;
            }
        }


        // Stays 0 when there is no order; otherwise it is the exit time minus the order's enter
        // time, in whatever unit those times share.
        long parkTime = 0;
        if (orderInfo != null) {
            parkTime = exitRequest.getExitTime() - orderInfo.getEnterTime();
        }
        try {
            // orderInfo may be null here, and flowHandle receives it as is.
            FlowRet flowRet = carExitFlowProcess.flowHandle(orderInfo, plateNum, parkId, parkCode, exitRequest.getType(), deviceNo, inandoutCode, exitRequest.getExitTime());
            return notOpenedFlowHandle(p2CBaseRequest, parkId, parkCode, inandoutName, inandoutCode, exitRequest, flowRet, version, parkTime, orderInfo);
        } catch (ResponseBodyException re) {
            // A missing default fee rule is treated as free: the response gets open flag 1 and the
            // no-fee show and say texts.
            if (re.getMessage().contains("未配置默认计费规则")) {
                carEnexResponse.setOpenFlag(1);
                carEnexResponse.setOrderNum(orderInfo.getOrderNum());
                setCustomShowSay(parkId, exitRequest, carEnexResponse, null, ResultCode.无需缴费);
                // 无需缴费，直接放行
                return normalExit(p2CBaseRequest, exitRequest, parkCode, inandoutCode, carEnexResponse, version);
            } else {
                // Any other business error is returned with its error code parsed as an integer.
                return P2cResultTools.returnResponse(p2CBaseRequest, Integer.parseInt(re.getErrCode()), re.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected failure is reported with the server-error code.
            return P2cResultTools.returnResponse(p2CBaseRequest, CodeEnum.服务器异常.getCode());
        }
    }
}
