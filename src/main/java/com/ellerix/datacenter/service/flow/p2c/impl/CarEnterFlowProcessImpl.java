/*
 * Decides how a vehicle arriving at a car-park entry channel is treated, returning a FlowRet that
 * holds a ResultCode and, for some outcomes, a parameter map. flowHandle loads the park
 * configuration and either resolves a plateless vehicle directly or, after an optional minimum
 * re-entry gap check, hands over to hasPlateHandle. hasPlateHandle loads the channel settings and
 * runs an if/else chain in which the first matching category wins: blacklist, month card, VIP,
 * reservation, inner car, stored-value card, then temporary car. A free-space check may then turn
 * an allowed result into a park-full result, and a denied result into an occupied-space result.
 * Park, order and membership lookups come from helpers and services inherited from the parent
 * class.
 */
package com.ellerix.datacenter.service.flow.p2c.impl;

import com.google.common.collect.Maps;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.domain.monthcar.MonthInfo;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkFreespace;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.cloudcenter.domain.vip.VipType;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;
import com.ellerix.datacenter.service.report.p2c.impl.enter.CarEnterBaseHandler;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 进场标准流程处理器
 */
@Component
public class CarEnterFlowProcessImpl extends FlowCondition {

    private static final Logger log = LoggerFactory.getLogger(CarEnterFlowProcessImpl.class);

    /**
     * Provides custParkCode, which can settle a plated vehicle before any of the category checks
     * in hasPlateHandle run.
     */
    @Autowired
    private CarEnterBaseHandler carEnterBaseHandler;

    /**
     * Used only in the temporary-car branches, to look up the plate's month-card record for the
     * channel's region.
     */
    @Autowired
    private MonthCarService monthCarService;

    /**
     * Channel flags are compared as FIX_ONE.equals(flag), so a null flag counts as not allowed
     * instead of throwing on unboxing.
     */
    private static final Integer FIX_ONE = 1;

    /**
     * 入场流程处理
     * <p>
     * 1.判断是否无牌车
     * 2.特殊车场下判断离场后再次入场的最短间隔
     * 3.有牌车依次判断黑名单车、月卡车、vip车、预约车、内部车、储值卡车
     * 4.判断当前通道是否允许临时车入场
     * 5.判断车位已满禁止入场、车位已占
     */
    public FlowRet flowHandle(String plateNum, Long parkId, String parkCode,
                              String deviceNo, String plateColor, Long enterTime, String inandoutCode) {
        // One FlowRet is filled in place by every branch below, including those in hasPlateHandle,
        // and is then returned.
        FlowRet flowRet = new FlowRet();
        ResultCode code = null;

        // The configuration is checked with ResponseUtils.notError before getData is read, and it
        // is passed on so later steps reuse it instead of fetching it again.
        ObjectResponse<ParkConfig> parkConfigObjectResponse = this.parkService.getParkConfig(parkId);
        ResponseUtils.notError(parkConfigObjectResponse);
        ParkConfig parkConfig = parkConfigObjectResponse.getData();
        //1.判断是否有牌车,有牌车继续后续处理,无牌车处理结束
        if (hasPlate(plateNum)) {
            // The re-entry gap check applies only when the park is flagged special (value 1) and
            // has a positive minimum gap.
            if (parkConfig.getIsSpecialPark() != null &&
                    parkConfig.getIsSpecialPark() == 1 &&
                    parkConfig.getExenMinTime() > 0) {
                // Looks up the plate's last exit order; if that lookup fails, the vehicle is
                // treated as having no recent exit and goes straight to the normal checks.
                ObjectResponse<OrderInfo> objectResponse = this.orderService.fuzzyOutPlate(parkId, plateNum);
                if (ResultTools.isSuccess(objectResponse)) {
                    // The gap is enterTime minus the last exit time, compared in the same units.
                    // For example, exit 1000, entry 1300 and a minimum of 500 give 300 < 500, so
                    // entry is refused with the entry-restriction code and no category check runs.
                    if (enterTime - objectResponse.getData().getExitTime() < parkConfig.getExenMinTime()) {
                        code = ResultCode.入场限制;
                        flowRet.setResultCode(code);
                    } else {
                        hasPlateHandle(flowRet, plateNum, parkId, parkCode, deviceNo, plateColor, parkConfig, inandoutCode);
                    }
                } else {
                    hasPlateHandle(flowRet, plateNum, parkId, parkCode, deviceNo, plateColor, parkConfig, inandoutCode);
                }
            } else {
                hasPlateHandle(flowRet, plateNum, parkId, parkCode, deviceNo, plateColor, parkConfig, inandoutCode);
            }
        } else {
            // Plateless vehicles skip every plate-based check; their code depends only on the park
            // and the device.
            code = getNoPlateResultCode(parkId, deviceNo);
            flowRet.setResultCode(code);
        }

        // Reads getResultCode().name(), so whatever path ran must have left a result code on
        // flowRet.
        this.log.info("<入场流程处理> 车牌号：{}，判断结果为：{}", plateNum, flowRet.getResultCode().name());
        return flowRet;
    }

    /**
     * Shared state across the chain is flowRet plus the local isMonthCardOccupy flag, which only
     * the two non-local-car branches set. That flag is read after the space check to change a
     * refusal into the occupied-space code.
     */
    private void hasPlateHandle(FlowRet flowRet, String plateNum, Long parkId, String parkCode,
                                String deviceNo, String plateColor, ParkConfig parkConfig, String inandoutCode) {
        // A true return ends processing here and leaves flowRet as that call left it, which also
        // skips the free-space and occupied-space steps.
        if (this.carEnterBaseHandler.custParkCode(flowRet, plateNum, parkId, parkCode, deviceNo, plateColor)) {
            return;
        }
        //获取通道信息
        ObjectResponse<ParkInoutdevice> channelInfoResp = this.parkService.getChannelInfo(parkId, deviceNo);
        // If channel settings cannot be loaded, the car is refused as a non-admitted temporary
        // car, because every later branch reads channel flags.
        if (!ResultTools.isSuccess(channelInfoResp)) {
            this.log.error("<端云入场上报通道信息获取失败>parkCode[{}],deviceNo[{}]", parkCode, deviceNo);
            flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
            return;
        }
        ParkInoutdevice parkInoutdevice = channelInfoResp.getData();
        //月卡被占标识
        boolean isMonthCardOccupy = false;
        //2.判断是否黑名单车
        if (isBlacklist(plateNum, parkId)) {
            // An IsAllowBackCar value of 0 rejects the blacklisted car and adds an isShow flag (1
            // or 0) for the caller. Any other value admits it as an ordinary temporary car.
            if (parkInoutdevice.getIsAllowBackCar() == 0) {
                flowRet.setResultCode(ResultCode.黑名单车);
                Map<String, Object> retMap = Maps.newHashMap();
                if (isShowBlackCar(parkId, parkConfig)) {
                    retMap.put("isShow", 1);
                } else {
                    retMap.put("isShow", 0);
                }
                flowRet.setPara(retMap);
            } else {
                flowRet.setResultCode(ResultCode.有牌车允许临时车进入);
            }
            //3.判断是否月卡车
        } else if (isMonthCard(plateNum, parkId, parkInoutdevice.getRegionId())) {
           Integer isAllowMonthCar =parkInoutdevice.getIsAllowMonthCar();
            if (Objects.nonNull(isAllowMonthCar) && parkInoutdevice.getIsAllowMonthCar() == 1) {
                flowRet.setResultCode(ResultCode.月卡车);
                // When the channel admits month cars, the result carries the days value only if
                // the park's reminder threshold is 0 or the card's expiry is within that
                // threshold. For example, with a threshold of 7, expireDays 5 adds days=5, while
                // expireDays 10 adds nothing.
                Integer expireDays = getMonthCarDetail(parkId, plateNum, parkInoutdevice.getRegionId()).getExpireDays();
                Integer remainDaysMc = getRemainDaysMc(parkId);
                if (remainDaysMc == 0 || expireDays <= remainDaysMc) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("days", expireDays);
                    flowRet.setPara(param);
                }
            } else {
                flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
            }
            //4.判断是否vip车
        } else if (isVipCar(parkId, plateNum)) {
            // The flag stays false unless the channel allows VIP cars, the VIP type was found, and
            // its id appears in the channel's list.
            Boolean flag = Boolean.FALSE;
            //vip车
            VipType vipCar = getVipCar(parkId, plateNum);
            if (FIX_ONE.equals(parkInoutdevice.getIsAllowVipCar())) {
                String vipCarTypeId = parkInoutdevice.getVipCarTypeId();
                if (Objects.nonNull(vipCar) && StringUtils.isNotEmpty(vipCarTypeId)) {
                    // The list is split on commas and matched as exact strings. For "3,7", VIP id
                    // 7 matches, but with "3, 7" the entry is " 7" and would not match.
                    String[] vipCarIds = vipCarTypeId.split(",");
                    if (Arrays.asList(vipCarIds).contains(String.valueOf(vipCar.getId()))) {
                        flag = Boolean.TRUE;
                    }
                }
            }
            if (flag) {
                flowRet.setResultCode(ResultCode.VIP车辆);
                Map<String, Object> param = Maps.newHashMap();
                // vipCar is non-null here because flag can only become true after the non-null
                // check.
                param.put("carDesc", vipCar.getName());
                flowRet.setPara(param);
            } else {
                flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
            }
            //5.判断是否预约车
        } else if (isVisitList(plateNum, parkId)) {
            if (FIX_ONE.equals(parkInoutdevice.getIsAllowVisitCar())) {
                flowRet.setResultCode(ResultCode.预约车);
            } else {
                flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
            }
        } else if (isInnerCar(parkId, plateNum)) {
            // Inner cars are gated by the month-car channel flag, not by a flag of their own.
            if (FIX_ONE.equals(parkInoutdevice.getIsAllowMonthCar())) {
                flowRet.setResultCode(ResultCode.内部车辆);
            } else {
                flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
            }
//6.判断储值卡车
        } else if (isStoreCardCar(plateNum, parkId)) {
            // Unlike the other categories, a refused stored-value car gets its own code instead of
            // the generic temporary-car refusal.
            if (parkInoutdevice.getIsAllowStoredCar() != null && parkInoutdevice.getIsAllowStoredCar() == 1) {
                flowRet.setResultCode(ResultCode.储值卡车允许进入);
            } else {
                flowRet.setResultCode(ResultCode.储值卡车禁止进入);
            }
//7.判断当前通道是否允许临时车入场
        } else if (FIX_ONE.equals(parkInoutdevice.getIsAllowTempcarrun())) {
            // If any colour-specific permission matches, entry is allowed. Otherwise blue, green
            // and yellow-green plates are refused, yellow plates get their own code, and any other
            // colour value, including null, is allowed.
            if (bluecarrun(plateColor, parkInoutdevice) || yellowcarrun(plateColor, parkInoutdevice)
                    || greencarrun(plateColor, parkInoutdevice)) {
                flowRet.setResultCode(ResultCode.有牌车允许临时车进入);
            } else if ("蓝色".equals(plateColor) || "绿色".equals(plateColor) || "黄绿色".equals(plateColor)) {
                flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
            } else if ("黄色".equals(plateColor)) {
                flowRet.setResultCode(ResultCode.黄牌车禁止入场);
            } else {
                flowRet.setResultCode(ResultCode.有牌车允许临时车进入);
            }
            // 处理特殊车辆
            replaceCardCode(flowRet, plateNum, parkId);
            // A temporary-looking car may still have a month-card record for this region, so the
            // record is checked to adjust the result.
            ObjectResponse<MonthInfo> monthCar = this.monthCarService.getMonthCar(parkId, plateNum, parkInoutdevice.getRegionId());
            //查询包月过期
            if (ResultTools.isSuccess(monthCar) && monthCar.getData().getCardStatus() == 4) {
                //是否允许过期月卡车进入 & 通道是否允许月卡车
                if (1 == parkInoutdevice.getOverTimeMonthlyCard()
                        && 1 == parkInoutdevice.getIsAllowMonthCar()) {
                    flowRet.setResultCode(ResultCode.月卡车);
                    Integer expireDays = getMonthCarDetail(parkId, plateNum, parkInoutdevice.getRegionId()).getExpireDays();
                    Integer remainDaysMc = getRemainDaysMc(parkId);
                    if (remainDaysMc == 0 || expireDays <= remainDaysMc) {
                        Map<String, Object> param = Maps.newHashMap();
                        param.put("days", 0);
                        flowRet.setPara(param);
                    }
                }
                //是否是异地车
            } else if (ResultTools.isSuccess(monthCar) && !this.monthCarService.isAbCar(parkId, plateNum, monthCar.getData().getId().intValue(), monthCar.getData().getPlotCount())) {
                //异地车已占用车位
                isMonthCardOccupy = true;
                if (parkInoutdevice.getIsAllowAbcar() == 1) {
                    if (parkInoutdevice.getIsAllowMonthCar() == 1) {
                        Map<String, Object> param = Maps.newHashMap();
                        flowRet.setPara(param);
                        flowRet.setResultCode(ResultCode.有牌车允许临时车进入);
                    }

                } else {
                    flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
                }
            }
        } else {
            // Reached only when the channel does not allow temporary cars, so a month-card record
            // is the only remaining way in.
            ObjectResponse<MonthInfo> monthCar = this.monthCarService.getMonthCar(parkId, plateNum, parkInoutdevice.getRegionId());
            if (ResultTools.isSuccess(monthCar) && monthCar.getData().getCardStatus() == 4) {
                //查询为过期月卡
                MonthInfo data = monthCar.getData();
                //过期天数
                Integer diff = DateTools.differentDays(data.getEndTime(), new Date());
                //是否允许过期卡入场
                if (parkInoutdevice.getIsAllowOvertimeCar() == 1 && diff <= parkInoutdevice.getOverTimeDay()) {
                    if (parkInoutdevice.getIsAllowMonthCar() == 1) {
                        // These parameters mark the entry as an expired-card entry with zero days
                        // remaining.
                        Map<String, Object> param = Maps.newHashMap();
                        // 封装特殊参数
                        param.put("days", 0);
                        param.put("isMonth", false);
                        param.put("isExpireMonthCard", 1);
                        flowRet.setPara(param);
                        flowRet.setResultCode(ResultCode.过期卡);
                    } else {
                        flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
                    }
                } else {
                    flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
                }
                //是否是异地车
            } else if (ResultTools.isSuccess(monthCar) && !this.monthCarService.isAbCar(parkId, plateNum, monthCar.getData().getId().intValue(),
                    monthCar.getData().getPlotCount())) {
                //异地车已占用车位
                isMonthCardOccupy = true;
                if (parkInoutdevice.getIsAllowAbcar() == 1) {
                    if (parkInoutdevice.getIsAllowMonthCar() == 1) {
                        Map<String, Object> param = Maps.newHashMap();
                        flowRet.setPara(param);
                        flowRet.setResultCode(ResultCode.有牌车允许临时车进入);
                    } else {
                        flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
                    }

                } else {
                    flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
                }
            } else {
                //通道不允许临时车入场
                flowRet.setResultCode(ResultCode.有牌车不允许临时车进入);
                // 处理特殊车辆
                replaceCardCode(flowRet, plateNum, parkId);
            }
        }

        //车位已满禁止入场
        ObjectResponse<ParkFreespace> parkFreespaceResponse = this.parkService.getParkSpace(parkId);
        // If the space lookup fails, no park-full override is applied, but the occupied-space step
        // at the end still runs.
        if (ResultTools.isSuccess(parkFreespaceResponse)) {
            ParkFreespace parkFreespace = parkFreespaceResponse.getData();
            Integer freeSpace = parkFreespace.getFreeSpace();
            Integer fullEmptynum = parkConfig.getFullEmptynum();
            // A missing threshold or free-space count returns at once, which also skips the
            // occupied-space remap below.
            if (Objects.isNull(fullEmptynum) || Objects.isNull(freeSpace)) {
                return;
            }
            log.info("车牌号:{},车场配置:{}", plateNum, parkConfig);
            // Comparing through integer.equals keeps null config flags false instead of throwing.
            Integer integer = 1;
            if (integer.equals(parkConfig.getIsFullForbidenter()) && flowRet.getResultCode().equals(ResultCode.有牌车允许临时车进入)) {
                // Entry stays allowed only while free spaces exceed the threshold. With a
                // threshold of 5, 6 free spaces is normal, while 5 free spaces blocks entry.
                if (fullEmptynum < freeSpace) {
                    //正常
                } else {
                    log.info("临时车-车牌号 车牌号:{},空车位数:{},剩余{}空车位时", plateNum, freeSpace, fullEmptynum);
                    flowRet.setResultCode(ResultCode.车位已满禁止入场);
                }
            }
            // Each category has its own park-full flag and is checked only against its own result
            // code, so a code not listed in these checks is never turned into park-full.
            if (integer.equals(parkConfig.getIsFullForbidMonthEnter()) && flowRet.getResultCode().equals(ResultCode.月卡车)) {
                if (fullEmptynum < freeSpace) {
                    //正常
                } else {
                    log.info("月卡车-车牌号 车牌号:{},空车位数:{},剩余{}空车位时", plateNum, freeSpace, fullEmptynum);
                    flowRet.setResultCode(ResultCode.车位已满禁止入场);
                }
            }
            if (integer.equals(parkConfig.getIsFullForbidReservEnter()) && flowRet.getResultCode().equals(ResultCode.预约车)) {
                if (fullEmptynum < freeSpace) {
                    //正常
                } else {
                    log.info("预约车-车牌号 车牌号:{},空车位数:{},剩余{}空车位时", plateNum, freeSpace, fullEmptynum);
                    flowRet.setResultCode(ResultCode.车位已满禁止入场);
                }
            }
            if (integer.equals(parkConfig.getIsFullForbidStoreEnter()) && flowRet.getResultCode().equals(ResultCode.储值卡车允许进入)) {
                if (fullEmptynum < freeSpace) {
                    //正常
                } else {
                    log.info("储值卡车-车牌号 车牌号:{},空车位数:{},剩余{}空车位时", plateNum, freeSpace, fullEmptynum);
                    flowRet.setResultCode(ResultCode.车位已满禁止入场);
                }
            }
            if (integer.equals(parkConfig.getIsFullForbidVIPEnter()) && flowRet.getResultCode().equals(ResultCode.VIP车辆)) {
                if (fullEmptynum < freeSpace) {
                    //正常
                } else {
                    log.info("VIP车-车牌号:{},车位已满禁止入场", plateNum);
                    flowRet.setResultCode(ResultCode.车位已满禁止入场);
                }
            }
        }
        // Applied after the space check, so a refusal caused by an occupied month-card space is
        // reported with the occupied-space code. Park-full results are not affected.
        if (flowRet.getResultCode().equals(ResultCode.有牌车不允许临时车进入) && isMonthCardOccupy) {
            flowRet.setResultCode(ResultCode.车位已占);
        }
    }

}
