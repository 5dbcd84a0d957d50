/*
 * Sends a park's advanced configuration to its charging system, but only for parks whose last
 * heartbeat reports a recent enough version. send checks that heartbeat and loads the park. It
 * then asks buildResquest to turn the park's stored config into a ParkConfigRequest and adds
 * capacity, name and province from the park itself. Finally it signs the request and sends it
 * through DownHandle. buildResquest maps stored flags and payment-channel strings to the codes the
 * request carries, and getProvinceAbbreviation reduces a province name to its one-character
 * abbreviation.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.AssertTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.commonbase.util.StringUtils;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.dao.HeartbeatDao;
import com.ellerix.datacenter.domain.Heartbeat;
import com.ellerix.datacenter.domain.request.pnc.ParkConfigRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.enumeration.PncVersionEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.handle.DownHandle;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * pnc 车场信息下发接口，车场名称，车场车位信息
 */
@Service
public class ParkConfigServiceImpl extends AbstractService implements SendService {

    @Autowired
    private DownHandle downHandle;
    @Autowired
    private ParkService parkService;
    /**
     * Supplies the most recent heartbeat of a park, the only source of its charging system version
     * in this class.
     */
    @Autowired
    private HeartbeatDao heartbeatDao;

    /**
     * Returns 406 for an outdated or unknown version, and 车场错误 when the park lookup fails. When
     * the config lookup fails nothing is sent, yet the result is still success.
     */
    @Override
    public ObjectResponse send(SendRequest sendRequest) {
        Long serviceId = sendRequest.getServiceId();

        // 只有新计费系统缓存心跳，且版本号大于N1.1，才下发车场高级设置。
        Heartbeat last = heartbeatDao.getLast(sendRequest.getParkId(), null);
        // A missing heartbeat or version counts as too old. Otherwise versions are compared by
        // their PncVersionEnum index, and any index below that of N1.2 is rejected.
        if (Objects.isNull(last) || Objects.isNull(last.getVersionNum()) || PncVersionEnum.getIndex(last.getVersionNum()) < PncVersionEnum.getIndex("N1.2")) {
            return ResponseUtils.returnErrorResponse("406", "计费系统版本过低，暂不需要下发高级配置信息");
        }

        ObjectResponse<Park> byParkId = parkService.findByParkId(sendRequest.getParkId());
        if (ResultTools.isSuccess(byParkId)) {
            Park data = byParkId.getData();
            // Config fields are built first, and park-level fields are added only when a request
            // came back, so a null here skips the send.
            ParkConfigRequest parkConfigRequest = buildResquest(data.getParkCode());
            if (!Objects.isNull(parkConfigRequest)) {
                parkConfigRequest.setTotalPark(data.getTotalPark());
                parkConfigRequest.setFreePark(data.getTotalPark());
                parkConfigRequest.setIsMidfield(data.getIsInterior());
                parkConfigRequest.setSwitchFeeTime(data.getSwitchFeeTime());
                // The province goes out as its abbreviation, with 京 when the park has no province
                // name.
                parkConfigRequest.setProvinceName(getProvinceAbbreviation(data.getProvinceName()));
                parkConfigRequest.setParkName(data.getParkName());
                //签名并且下发
                String messageId = downHandle.signAndSend(sendRequest.getParkId(),
                        DownServiceEnum.车场配置.getServiceName(),
                        parkConfigRequest, serviceId);
                //下发失败时返回失败
                AssertTools.notNull(messageId, "500", "下发消息失败");
            }
        } else {
            return ResponseUtils.returnErrorResponse("车场错误");
        }

        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * Returns null when the config lookup fails. Otherwise it returns a request whose optional
     * fields stay unset whenever their enabling flag is off.
     */
    private ParkConfigRequest buildResquest(String parkCode) {
        ParkConfigRequest parkConfigRequest = null;
        ObjectResponse<ParkConfig> parkConfig = parkService.getParkConfig(parkCode);
        if (ResultTools.isSuccess(parkConfig)) {
            ParkConfig configData = parkConfig.getData();
            parkConfigRequest = new ParkConfigRequest();
            parkConfigRequest.setFreeTimeStatus(configData.getFreetimeStatus());
            parkConfigRequest.setBilPrecision(configData.getBillPrecision());
            parkConfigRequest.setIsFillTime(configData.getIsFilltime());
            parkConfigRequest.setIsRounding(configData.getIsnotgetsmallchange());
            parkConfigRequest.setIsFreeAfterPay(configData.getIsfreeAfterpay());
            parkConfigRequest.setOverTimeBillType(configData.getOvertimeBillType());
            parkConfigRequest.setIsAllowFreeTmonce(configData.getIsallowfreetmonce());
            parkConfigRequest.setIsFixedFee(configData.getIsfixedfees());
            parkConfigRequest.setIsVisit(configData.getIsVisit());
            parkConfigRequest.setVisitIscharge(configData.getVisitIscharge());
            parkConfigRequest.setIsMultipleVehicles(configData.getIssupAbmanage());
            parkConfigRequest.setMultipleBillType(configData.getSwitchType());

            //控制终端类型
            if (configData.getDisplayTerminal() != null && configData.getDisplayTerminal() == 2) {//LED类型，等同于是支持TTS
                // TTS support is 1 when the display terminal is 2, or else when ttsType is 1;
                // every other case sends 2.
                parkConfigRequest.setIsSupportTTS(1);
            } else if (configData.getTtsType() == 1) {
                parkConfigRequest.setIsSupportTTS(1);
            } else {
                parkConfigRequest.setIsSupportTTS(2);
            }
            parkConfigRequest.setCtrlCardModel(configData.getLedcardType());
            parkConfigRequest.setMultipleTime(configData.getSwitchTm());

            //启用固定收费时下发固定收费金额
            if (!Objects.isNull(configData.getIsfixedfees()) && configData.getIsfixedfees() == 1) {
                // The fixed amount is sent only when isfixedfees is exactly 1; any other value, or
                // null, leaves it unset.
                parkConfigRequest.setFixedFeeValue(configData.getFixedfeevalue());
            }

            //判断是否存在电子支付
            if (!Objects.isNull(configData.getIsEpayment()) && configData.getIsEpayment() == 1) {
                // The first substring that matches decides the type, checked in the order WX,
                // CMBC, CCB_PAY, ABC, YZ, PARKING; e.g. a value holding both ABC and WX gives 1.
                // If nothing matches, isEpayMent is 1 but no type is set.
                parkConfigRequest.setIsEpayMent(1);
                if (configData.getEPayment().contains("WX")) {
                    parkConfigRequest.setEpayMentType(1); // 微信
                } else if (configData.getEPayment().contains("CMBC")) {
                    parkConfigRequest.setEpayMentType(2);
                } else if (configData.getEPayment().contains("CCB_PAY")) {
                    parkConfigRequest.setEpayMentType(3); // 建行支付
                } else if (configData.getEPayment().contains("ABC")) {
                    parkConfigRequest.setEpayMentType(4); // 农行支付
                } else if (configData.getEPayment().contains("YZ")) {
                    parkConfigRequest.setEpayMentType(5); // 邮政支付
                } else if (configData.getEPayment().contains("PARKING")) {
                    parkConfigRequest.setEpayMentType(6);
                }
            } else {
                parkConfigRequest.setIsEpayMent(0);
            }

            //判断是否存在无感支付
            if (configData.getIsNosenpayment() == 1) {
                // Sensorless payment follows the same first-match rule, in the order UNION, CCB,
                // ABC. For example, a value holding both CCB and ABC gives 1, and an unmatched
                // value leaves the type unset while the flag is 1.
                parkConfigRequest.setIsNosenPayMent(1);
                String noSenPayment = configData.getNoSenPayment();
                if (noSenPayment.contains("UNION")) {
                    parkConfigRequest.setNosenPayMentType(0);//银联
                } else if (noSenPayment.contains("CCB")) {
                    parkConfigRequest.setNosenPayMentType(1);//建行
                } else if (noSenPayment.contains("ABC")) {
                    parkConfigRequest.setNosenPayMentType(2);//农行
                }
            } else {
                parkConfigRequest.setIsNosenPayMent(0);
            }
            parkConfigRequest.setMonetaryUnit(configData.getMoneyunitType());
            parkConfigRequest.setIsReleaseFreetm(configData.getIsreleaseFreetm());
            parkConfigRequest.setIsFreeSpecialCar(configData.getIsfreeSpecialcar());
            parkConfigRequest.setIsCarDcount(configData.getIsCardcount());
            parkConfigRequest.setVisitIscharge(configData.getVisitIscharge());
            parkConfigRequest.setIsNoplateRepeatenter(configData.getIsNoplateRepeatenter());
            parkConfigRequest.setIsUpImage(configData.getIsupimage());
            parkConfigRequest.setIsSynDataToOut(configData.getIsSync());
            parkConfigRequest.setDualCameraTime(configData.getDualcameraTime());
            // The raw display terminal value is also sent as the screen type, besides feeding the
            // TTS choice above.
            parkConfigRequest.setScreenType(configData.getDisplayTerminal());

            //是否是特殊车场
            Integer isSpecialPark = configData.getIsSpecialPark();
            if (!Objects.isNull(isSpecialPark) && isSpecialPark == 1) {
                // Special parks send 1 together with both minimum interval times between entry and
                // exit. Other parks send 2 and leave those times unset.
                parkConfigRequest.setIsInOutPass(1);
                parkConfigRequest.setEnexMinTime(configData.getEnexMinTime());
                parkConfigRequest.setExenMinTime(configData.getExenMinTime());
            } else {
                parkConfigRequest.setIsInOutPass(2);
            }

            //是否启用满位禁止
            parkConfigRequest.setIsFullForbidEnter(configData.getIsFullForbidenter());
            parkConfigRequest.setIsFullForbidMonthEnter(configData.getIsFullForbidMonthEnter());
            parkConfigRequest.setIsFullForbidVIPEnter(configData.getIsFullForbidVIPEnter());
            parkConfigRequest.setIsFullForbidReservEnter(configData.getIsFullForbidReservEnter());
            parkConfigRequest.setIsFullForbidStoreEnter(configData.getIsFullForbidStoreEnter());

            // Comparing with Integer.valueOf(1).equals treats a null flag as off without unboxing
            // it. The empty count therefore goes out only if at least one flag is exactly 1, and
            // stays unset otherwise.
            if (Integer.valueOf(1).equals(configData.getIsFullForbidenter()) || Integer.valueOf(1).equals(configData.getIsFullForbidMonthEnter())
                    || Integer.valueOf(1).equals(configData.getIsFullForbidVIPEnter()) || Integer.valueOf(1).equals(configData.getIsFullForbidReservEnter())
                    || Integer.valueOf(1).equals(configData.getIsFullForbidStoreEnter())) {
                //只要有一项满位禁止为开启，就传输总空余车位数
                parkConfigRequest.setFullEmptyNum(configData.getFullEmptynum());
            }
        }
        return parkConfigRequest;
    }

    /**
     * Maps a province name to its abbreviation by substring, and the first match wins, so a full
     * name such as 广西壮族自治区 gives 桂. A null or empty name gives 京. A name containing none of the
     * listed provinces gives null, which send passes on as the province name.
     */
    private String getProvinceAbbreviation(String provice) {
        if (StringUtils.isEmpty(provice)) {
            return "京";
        } else if (provice.contains("北京")) {
            return "京";
        } else if (provice.contains("天津")) {
            return "津";
        } else if (provice.contains("河北")) {
            return "冀";
        } else if (provice.contains("山西")) {
            return "晋";
        } else if (provice.contains("内蒙古")) {
            return "蒙";
        } else if (provice.contains("辽宁")) {
            return "辽";
        } else if (provice.contains("吉林")) {
            return "吉";
        } else if (provice.contains("黑龙江")) {
            return "黑";
        } else if (provice.contains("上海")) {
            return "沪";
        } else if (provice.contains("江苏")) {
            return "苏";
        } else if (provice.contains("浙江")) {
            return "浙";
        } else if (provice.contains("安徽")) {
            return "皖";
        } else if (provice.contains("福建")) {
            return "闽";
        } else if (provice.contains("江西")) {
            return "赣";
        } else if (provice.contains("山东")) {
            return "鲁";
        } else if (provice.contains("河南")) {
            return "豫";
        } else if (provice.contains("湖北")) {
            return "鄂";
        } else if (provice.contains("湖南")) {
            return "湘";
        } else if (provice.contains("广东")) {
            return "粤";
        } else if (provice.contains("广西")) {
            return "桂";
        } else if (provice.contains("海南")) {
            return "琼";
        } else if (provice.contains("重庆")) {
            return "渝";
        } else if (provice.contains("四川")) {
            return "川";
        } else if (provice.contains("贵州")) {
            return "贵";
        } else if (provice.contains("云南")) {
            return "云";
        } else if (provice.contains("西藏")) {
            return "藏";
        } else if (provice.contains("陕西")) {
            return "陕";
        } else if (provice.contains("甘肃")) {
            return "甘";
        } else if (provice.contains("青海")) {
            return "青";
        } else if (provice.contains("宁夏")) {
            return "宁";
        } else if (provice.contains("北京")) {
            return "京";
        } else if (provice.contains("新疆")) {
            return "新";
        }
        return null;
    }
}
