/*
 * Builds the text an LED screen or voice announcer shows or speaks when a vehicle enters or leaves
 * a park. enterHandle and exitHandle turn the flow result code into a sound type, and
 * generateContent loads the park config and that sound type's template, then fills each {n} slot
 * through getTTSReplaceContent or getNoTTSReplaceContent depending on the park's TTS setting. The
 * para map is shared by all slots of one call: the remaining-days step may add "days" and
 * "isExpireMonthCard" and may turn the vehicle type into a temporary car, so slots placed later in
 * the template see those changes. needPay stands apart and only builds the payment prompt.
 */
package com.ellerix.datacenter.service.handle.showsay;

import com.ellerix.cloudcenter.api.LedSoundService;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.response.MonthDetailDto;
import com.ellerix.cloudcenter.api.response.SoundDto;
import com.ellerix.cloudcenter.domain.ledsound.LedsoundConfig;
import com.ellerix.cloudcenter.domain.ledsound.Sound;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.dao.ParkFreespaceDao;
import com.ellerix.datacenter.service.IShowVoiceHandle;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: LED语言播报
 */
@Component
public class LedSayHandle implements IShowVoiceHandle{

    private static final Logger log = LoggerFactory.getLogger(LedSayHandle.class);

    /**
     * Park codes whose payment prompt includes the parking time and amount. needPay matches with a
     * substring contains check, so the spaces and commas in the list do not affect the match.
     */
    private static String line2Parks = "P1574069875, P1574069698, P1574070102, P1573036782,P1576060397" +
            "P1574069698,P1574069875,P1574070102,P1576477906,P1576478969,P1576479065,P1576479113,P1576479173," +
            "P1576479243,P1576479294,P1576479350,P1576479423,P1576479490";

    @Autowired
    private ParkFreespaceDao parkFreespaceDao;
    @Autowired
    private ParkService parkService;
    @Autowired
    private LedSoundService ledSoundService;
    @Autowired
    private MonthCarService monthCarService;


    /**
     * 需缴费时的播报内容
     *
     * @param parkCode
     * @param plateNum
     * @param unpayPrice
     * @param parkTime
     * @return
     */
    public static String needPay(String parkCode, String plateNum, String unpayPrice, Long parkTime) {
        // A matching park gets the formatted duration followed by the amount; every other park
        // gets the generic scan-to-pay prompt. parkTime must be non-null whenever the park code
        // matches, because intValue is called on it.
        if (line2Parks.contains(parkCode)) {
            return DateTools.secondTotime(parkTime.intValue()) +
                    ("、请缴费" + unpayPrice + "元");
        } else {
            return "请扫码缴费";
        }
    }

    /**
     * 入场时语音播报
     *
     * @param parkId         车场id
     * @param plateNum       车牌号
     * @param type           车类型  PlateTypeEnum 枚举类
     * @param para           播报参数
     * @return
     */
    public String enterHandle(Long parkId, String plateNum, Integer type, Map<String, Object> para) {
        // Chooses a result code from the plate type alone: month-card and VIP plates use the
        // month-card code and every other type uses the allowed-temporary-car code, then the
        // five-argument overload does the work.
        if(type == PlateTypeEnum.月卡车.getType()||type ==PlateTypeEnum.VIP车辆.getType()){
            return this.enterHandle(parkId, plateNum, type, FlowCondition.ResultCode.月卡车, para);
        }else {
            return this.enterHandle(parkId, plateNum, type, FlowCondition.ResultCode.有牌车允许临时车进入, para);
        }
    }

    /**
     * 入场时语音播报
     *
     * @param parkId         车场id
     * @param plateNum       车牌号
     * @param type           车类型  PlateTypeEnum 枚举类
     * @param resultCode     入场条件判断
     * @param para           播报参数
     * @return
     */
    @Override
    public String enterHandle(Long parkId, String plateNum, Integer type,  FlowCondition.ResultCode resultCode, Map<String, Object> para) {
        // Each result code picks the template, meaning the sound type, used for the announcement.
        // Codes not listed here return an empty string, so nothing is announced.
        switch (resultCode) {
            case 月卡车:
            case VIP车辆:
            case 预约车:
            case 内部车辆:
                // <A当日剩余time></A> 剩余x天 <A欢迎标语></A> <A月卡车></A> 欢迎光临 <A车位已满></A>请等待人工确认
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.入场月卡车_内部车辆.type);
            // An expired card uses the month-card entry template only when the plate type is a
            // month card; any other plate type uses the temporary-car entry template.
            case 过期卡:
                // <A当日剩余time></A> 剩余x天 <A车牌></A>  <A过期></A> <A过期临时车></A> 禁止通行 <A临时收费></A> 请等待人工确认
                if(type.equals(PlateTypeEnum.月卡车.getType()))
                    return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.入场月卡车_内部车辆.type);
                else
                    return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.入场临时车.type);
            // Allowed temporary and stored-value cars share the temporary-car entry template.
            case 有牌车允许临时车进入:
            case 储值卡车允许进入:
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.入场临时车.type);
            // Refused temporary and stored-value cars share the no-entry template with refused
            // unplated cars and yellow plates.
            case 有牌车不允许临时车进入:
            case 储值卡车禁止进入:
                // <A当日剩余time></A> 剩余x天 <A车牌></A>  <A临时车></A> <A禁止通行></A> 车位已满 请等待人工确认
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.临时车禁止通行.type);
            case 黑名单车:
                // <A当日剩余time></A> 剩余x天 <A车牌></A>  <A黑名单车辆进出场></A> 请等待人工确认
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.黑名单车辆进出场.type);
            case 无牌车允许进出:
                // <A当日剩余time></A> 剩余x天 <A车牌></A>  <A入场无牌车></A> 降杆
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.入场无牌车.type);
            case 无牌车不允许进入:
                // <A当日剩余time></A> 剩余x天 <A车牌></A>  <A临时车></A> <A禁止通行></A> 车位已满 请等待人工确认
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.临时车禁止通行.type);
            // Park-full refusal uses its own template; with a non-TTS card generateContent returns
            // a fixed tag for it before the template is read.
            case 车位已满禁止入场:
                // <A车位已满></A>请等待人工确认
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.车位已满.type);
            case 黄牌车禁止入场:
                // <A临时车></A> <A禁止通行></A>
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.临时车禁止通行.type);
            // A space already taken uses the multi-space occupancy template.
            case 车位已占:
                // <A多位多车车位占用></A> <A车牌></A><A临时车></A><A临时收费></A>
                return generateContent(parkId, plateNum, type, resultCode, para, Sound.SoundTypeEnum.多位多车车位占用.type);
            default:
                return "";
        }
    }

    /**
     * 出场时语音播报
     *
     * @param parkId         车场id
     * @param plateNum       车牌号
     * @param type           车类型  PlateTypeEnum 枚举类
     * @param exitCondition 出场条件
     * @param para           播报参数
     * @return
     */
    @Override
    public String exitHandle(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode exitCondition, Map<String, Object> para) {
        // Same mapping for exit: the result code picks the sound type, and unlisted codes produce
        // an empty string.
        switch (exitCondition) {
            case 月卡车:
                // <A当日剩余time></A> 剩余x天  <A注册车牌></A>  <A出场></A>  <A月卡车></A>  一路平安
                return generateContent(parkId, plateNum, type, exitCondition, para, Sound.SoundTypeEnum.出场月卡车.type);
            // Every free exit reason (VIP, internal, full discount, free period, nothing to pay,
            // special vehicle, prepaid within time) shares one free-vehicle exit template.
            case VIP车辆:
            case 内部车辆:
            case 有全免优惠:
            case 免费时间内:
            case 无需缴费:
            case 特殊车辆免费:
            case 预缴费未超时:
                // <A当日剩余time></A> 剩余x天  <A车牌></A> <A免费车辆 临时车></A> <A出场></A>  一路平安
                return generateContent(parkId, plateNum, type, exitCondition, para, Sound.SoundTypeEnum.出场免费车辆_临时特殊.type);
            case 黑名单车:
                // <A当日剩余time></A> 剩余x天  <A黑名单车辆进出场></A> 请等待人工确认
                return generateContent(parkId, plateNum, type, exitCondition, para, Sound.SoundTypeEnum.黑名单车辆进出场.type);
            case 无牌车允许进出:
                // <A当日剩余time></A> 剩余x天  <A免费车辆 临时车></A> <A出场无牌车></A>  一路平安
                return generateContent(parkId, plateNum, type, exitCondition, para, Sound.SoundTypeEnum.出场无牌车.type);
            // Both pay-on-exit and fixed-fee exits use the charged-vehicle template, whose slot 8
            // reads "fee" from para.
            case 需缴费:
            case 固定费用:
                // <A当日剩余time></A> 剩余x天  <A车牌></A> <A费用></A> <A收费车辆></A>  <A出场></A> 一路平安
                return generateContent(parkId, plateNum, type, exitCondition, para, Sound.SoundTypeEnum.出场收费车辆.type);
            case 无入场记录:
                // <A当日剩余time></A> 剩余x天  <A出场无入场记录></A> 请等待人工确认
                return generateContent(parkId, plateNum, type, exitCondition, para, Sound.SoundTypeEnum.出场无入场记录.type);
            // Announcement shown after payment, using the payment-success exit template.
            case 缴费后屏显播报:
                // <A当日剩余time></A> 剩余x天  <A车牌></A> <A出场></A> 支付成功
                return generateContent(parkId, plateNum, type, exitCondition, para, Sound.SoundTypeEnum.出场支付成功.type);
            default:
                return "";
        }
    }

    /**
     * Fills the park's template for soundType. The park must have both TTS type and control-card
     * type configured, otherwise a ResponseBodyException with code "400" is thrown. A missing
     * template gives an empty string. Each {n} in the template is then replaced in order by the
     * text for slot n.
     */
    private String generateContent(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode, Map<String, Object> para, int soundType) {
        //解析参数
        if (null == para) {
            // A null para is replaced by a fresh map so the puts below work; when the caller
            // passes a map, those puts change the caller's map.
            para = new HashMap<>();
        }
        ObjectResponse<ParkConfig> configObjectResponse = parkService.getParkConfig(parkId);
        // Stops on an error response before getData is used.
        ResponseUtils.notError(configObjectResponse);
        ParkConfig parkConfig = configObjectResponse.getData();
        if (parkConfig.getTtsType()==null || parkConfig.getLedcardType()==null) {
            //获取停车场配置信息  是否支持TTS--语音播报
            log.info("<自定义语音转换> 未配置控制卡类型和是否支持TTS, 车场ID：{}", parkId);
            throw new ResponseBodyException("400", "请先配置控制卡类型和是否支持TTS");
        }
        ObjectResponse<SoundDto> soundDtoObjectResponse = ledSoundService.getParkSoundConfigByType(parkId, soundType);
        // A failed lookup or a park with no template for this sound type yields an empty
        // announcement rather than an exception.
        if (!ResultTools.isSuccess(soundDtoObjectResponse) || soundDtoObjectResponse.getData() == null) {
            return "";
        }
        SoundDto soundVo = soundDtoObjectResponse.getData();
        //{1} <A当日剩余time></A> 剩余x天 <A欢迎标语></A> <A车牌></A>
        // <A欢迎标语></A>支持配置 当前信息 包括：当前时间、剩余限行数、剩余车位、车牌号、车类型、入场时间、支付后需要缴费的金额、支付后停车时长、自定义文案（一路平安、欢迎光临）。
        // <A车位已满></A>支持配置当前信息 车位已满（无TTS时为<12/>），特殊说明： 支持配置当前信息为 车牌号、车类型、入场时间、停车时长、剩余车位。需要配合禁止车位为0时使用
        // <A当日剩余time></A> 剩余x天 <A欢迎标语></A> <A车牌></A> <A月卡车></A> 欢迎光临 <A车位已满></A>
        String content = soundVo.getContent();

        //根据播报内容设置,找到{}中文字,返回播报内容中 插槽
        String[] dynamicValues = ToolsUtil.findBraceValue(content);
        //非TTS
        if(parkConfig.getTtsType()==0){
            //特殊语音处理-非TTS
            if(soundType == Sound.SoundTypeEnum.出场无入场记录.type){
                return "<11/>";
            }else if(soundType == Sound.SoundTypeEnum.临时车禁止通行.type){
                return "<14/> <13/>";
            }else if(soundType == Sound.SoundTypeEnum.车位已满.type){
                return "<12/>";
            }else if(soundType == Sound.SoundTypeEnum.黑名单车辆进出场.type){
                return "<13/>";
            }
        }
        // Replacement uses String.replace, so every occurrence of "{n}" is filled on the first
        // pass; a repeated slot number finds nothing left on later passes.
        for (int i = 0; i < dynamicValues.length; i++) {
            int dynamicValue = Integer.parseInt(dynamicValues[i]);

            //月卡剩余天数--特殊处理
            if (dynamicValue == Sound.VariateEnum.月卡剩余天数.type && type == PlateTypeEnum.月卡车.getType()) {
                Integer days = (Integer) para.get("days");
                if (null == days) {
                    // regionId is optional and is passed as null when absent.
                    Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                    ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                    if (ResultTools.isSuccess(infoObjectResponse)) {
                        MonthDetailDto dto = infoObjectResponse.getData();
                        MonthDetailDto.MonthType monthType = dto.getMonthType();

                        //收费车转换
                        switch (monthType) {
                            // For a valid month card, the days slot is blanked when a reminder
                            // threshold is set (non-zero) and expiry is further off than it.
                            // Example: threshold 7, expireDays 20 removes the slot; expireDays 5
                            // stores days=5, and TTS slot 6 later reads "剩余5天". A threshold of 0
                            // always stores the days.
                            case 月卡车:
                                //判断是否超过有效期提醒时间
                                ObjectResponse<LedsoundConfig> ledsoundConfigObjectResponse = ledSoundService.getParkLedSoundConfig(parkId);
                                LedsoundConfig parkLedSoundConfig = ledsoundConfigObjectResponse.getData();
                                Integer expireDays = dto.getExpireDays();
                                if (parkLedSoundConfig.getLedRemainDaysMc() != 0 && expireDays > parkLedSoundConfig.getLedRemainDaysMc()) {
                                    content = content.replace("{" + dynamicValue + "}", "");
                                    // continue inside this switch moves to the next slot of the
                                    // for loop, skipping the replacement below, which would
                                    // otherwise find no brace left anyway.
                                    continue;
                                }else{
                                    para.put("days", dto.getExpireDays());
                                }
                                // break leaves only the switch, so the stored days are then
                                // written by the replacement step below.
                                break;
                            // A plate registered as a month card but reported as non-member or
                            // multi-space occupied has its days slot removed. From here on it is
                            // treated as a temporary car, so later slots 5 and 6 in this call
                            // follow the temporary-car rules.
                            case 非月卡车:
                            case 多位多车占用:
                                content = content.replace("{" + dynamicValue + "}", "");
                                //改成临时车
                                type = PlateTypeEnum.临时车.getType();
                                continue;
                            // Expired cards show zero days, and the flag makes TTS slot 5 read
                            // "过期卡" when that slot comes after this one.
                            case 过期月卡车:
                            case 过期临时车:
                                //将days保存为 0；然后构造播报的语音内容的时候；将天数自动置为0 ；
                                para.put("days", 0);
                                para.put("isExpireMonthCard", 1);
                                break;
                        }
                    }
                }
            }
            //TTS语音播报
            if(parkConfig.getTtsType()==1){
                content = content.replace("{" + dynamicValue + "}", getTTSReplaceContent(dynamicValue, parkId, plateNum, type, resultCode, para));
            }else{
                //非TTS语音播报
                content = content.replace("{" + dynamicValue + "}", getNoTTSReplaceContent(dynamicValue, parkId, plateNum, type, resultCode, para));
            }
        }
        return content;
    }

    /**
     * Prints the day-of-month and week values from DateTools that slot 2 parses with
     * Integer.parseInt.
     */
    public static void main(String[] args) {
        int day = Integer.parseInt(DateTools.getDay());
        int week = Integer.parseInt(DateTools.getWeek());
        System.out.println(day);
        System.out.println(week);
    }

    /**
     * 目前led TTS---替换标语中的插槽
     * 1,2,3,4,5,6,7,8,9,10,11
     * @param dynamicValue
     * @param parkId
     * @param plateNum
     * @param type
     * @param resultCode
     * @param para
     * @return
     */
    private String getTTSReplaceContent(int dynamicValue, Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode, Map<String, Object> para) {
        // Returns spoken text for slot numbers 1 to 11; any other number, such as 12 or 13, leaves
        // an empty string, which removes the slot from the template.
        String replaceContent = "";
        // 1当前时间，2剩余限行，3剩余车位，4车牌号，5车类型，6剩余天数，7停车时长，8需缴费，  9一路平安，10欢迎光临，11请等待人工确认 TTS
        switch (dynamicValue) {
            case 1:
                //当前时间
                Date date = new Date();
                // Current time, formatted as year, month, day, hours and minutes in Chinese.
                replaceContent = DateTools.getFormat("yyyy年MM月dd日 HH:mm", date);
                break;
            case 2:
                //2剩余限行， 按星期显示限号，或按日期单双号显示单号限行还是双号限行
                ObjectResponse<LedsoundConfig> ledsoundConfigObjectResponse = ledSoundService.getParkLedSoundConfig(parkId);
                LedsoundConfig parkLedSoundConfig = ledsoundConfigObjectResponse.getData();
                Integer limitType = parkLedSoundConfig.getLimitType();
                int week = Integer.parseInt(DateTools.getWeek());
                // limitType 0 picks the configured restricted number for week values 1 to 5, and
                // any other week value gives no restriction. Any other limitType uses the odd/even
                // rule below.
                if (limitType == 0) {
                    if (week == 1) {
                        replaceContent = "今日限号" + parkLedSoundConfig.getLimitDriveNum1();
                    } else if (week == 2) {
                        replaceContent = "今日限号" + parkLedSoundConfig.getLimitDriveNum2();
                    } else if (week == 3) {
                        replaceContent = "今日限号" + parkLedSoundConfig.getLimitDriveNum3();
                    } else if (week == 4) {
                        replaceContent =  "今日限号" + parkLedSoundConfig.getLimitDriveNum4();
                    } else if (week == 5) {
                        replaceContent =  "今日限号" + parkLedSoundConfig.getLimitDriveNum5();
                    }else{
                        replaceContent = "不限行";
                    }
                } else {
                    // Under the odd/even rule, week values 6 and 0 mean no restriction; the break
                    // leaves the outer switch with that text.
                    if(week == 6 || week == 0){
                        replaceContent = "不限行";
                        break;
                    }
                    int day = Integer.parseInt(DateTools.getDay());
                    //单双号限行；按日期判断显示单号限行还是双号限行
                    if (day % 2 == 0) {
                        replaceContent = "单号限行";
                    } else {
                        replaceContent = "双号限行";
                    }
                }
                break;
            case 3:
                //剩余车位
                int freeSpace = parkFreespaceDao.selectParkFree(parkId);
                replaceContent = "剩余车位" + freeSpace;
                break;
            case 4:
                //4车牌号
                replaceContent = plateNum;
                break;
            case 5:
                //5车类型  判断是月卡车或者过期月卡车时播报【月卡车】或者【过期卡】
                Integer isExpireMonthCard = (Integer) para.get("isExpireMonthCard");
                String typeName = PlateTypeEnum.getName(type);
                // Checks run in priority order: month-card result code, expired flag from
                // generateContent, blacklist code, a fresh membership lookup for month-card
                // plates, VIP description from "carDesc", and finally the plate type's name.
                // name() returns the enum constant's identifier.
                if (resultCode.equals(FlowCondition.ResultCode.月卡车)) {
                    replaceContent = PlateTypeEnum.月卡车.name();
                } else if (isExpireMonthCard != null && isExpireMonthCard == 1) {
                    replaceContent = "过期卡";
                } else if (resultCode.equals(FlowCondition.ResultCode.黑名单车)) {
                    replaceContent = "黑名单车";
                } else {
                    if (type.equals(PlateTypeEnum.月卡车.getType())) {
                        Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                        // A failed membership lookup leaves the slot empty rather than falling
                        // back to the type name.
                        ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                        if (ResultTools.isSuccess(infoObjectResponse)) {
                            MonthDetailDto dto = infoObjectResponse.getData();
                            MonthDetailDto.MonthType monthType = dto.getMonthType();
                            //收费车转换
                            switch (monthType) {
                                case 月卡车:
                                    replaceContent = PlateTypeEnum.月卡车.name();
                                    break;
                                // Non-member or multi-space occupied plates are announced as
                                // temporary cars.
                                case 非月卡车:
                                case 多位多车占用:
                                    //如果判断是收费车辆，播报为临时车
                                    replaceContent = PlateTypeEnum.临时车.name();
                                    break;
                                case 过期临时车:
                                case 过期月卡车:
                                    replaceContent =  "过期卡";
                                    break;
                                default:
                                    replaceContent =  typeName;
                            }
                        }
                    }else if(PlateTypeEnum.VIP车辆.getType().equals(type) && para.get("carDesc") != null) {
                        replaceContent = (String) para.get("carDesc");
                    }else{
                        replaceContent =  typeName;
                    }
                }
                break;
            case 6:
                //6剩余天数
                if (type.equals(PlateTypeEnum.月卡车.getType()) || resultCode.equals(FlowCondition.ResultCode.月卡车) || resultCode.equals(FlowCondition.ResultCode.过期卡)) {
                    Integer days = (Integer) para.get("days");
                    if (days != null) {
                        replaceContent = "剩余" + days + "天";
                    }
                }
                break;
            case 7:
                //7停车时长
                Long parkTime = (Long) para.get("parkTime");
                // A missing or zero parking time leaves the slot empty.
                if (parkTime != null && parkTime != 0) {
                    replaceContent = "停车" + DateTools.secondTotime(parkTime.intValue());
                }
                break;
            case 8:
                //8需缴费  // 扫码支付
                replaceContent = "请缴费" + ((String) para.get("fee")) + "元";
                break;
            case 9:
                //9一路平安
                replaceContent = "一路平安";
                break;
            case 10:
                //10欢迎光临
                replaceContent = "欢迎光临";
                break;
            case 11:
                //11请等待人工确认
                //出场无入场记录等情况，也可触发自定义
                replaceContent = "请等待人工确认";
                break;
        }
        return replaceContent;
    }

    /**
     * 目前led 非TTS---替换标语中的插槽
     * 4,5,6,7,8,9,10,11,12,13
     * @param dynamicValue
     * @param parkId
     * @param plateNum
     * @param type
     * @param resultCode
     * @param para
     * @return
     */
    private String getNoTTSReplaceContent(int dynamicValue, Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode, Map<String, Object> para) {
        // Returns numbered control-card tags for slot numbers 4 to 13. Slots 1 to 3 have no case,
        // so a non-TTS template loses time, restriction and free-space slots.
        String replaceContent = "";

        //  4车牌号，5车类型，6剩余天数，7停车时长，8需缴费，9一路平安，10欢迎光临，11请等待人工确认，12车位已满(无TTS时为<12/>)，13黑名单车辆进出场 非TTS
        switch (dynamicValue) {
            case 4:
                //4车牌号
                replaceContent = "<4>" + plateNum + "</4>";
                break;
            case 5:
                //5车类型  月卡车播报<15/>，其他播报<14/>
                if (resultCode.equals(FlowCondition.ResultCode.月卡车)) {
                    replaceContent = "<15/>";
                } else {
                    if (PlateTypeEnum.月卡车.getType().equals(type)) {
                        Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                        ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                        if (ResultTools.isSuccess(infoObjectResponse)) {
                            MonthDetailDto dto = infoObjectResponse.getData();
                            MonthDetailDto.MonthType monthType = dto.getMonthType();
                            //收费车转换
                            switch (monthType) {
                                case 月卡车:
                                    replaceContent =  "<15/>";
                                    break;
                                default:
                                    //如果判断是收费车辆，播报为临时车
                                    replaceContent =  "<14/>";
                                    break;
                            }
                        } else {
                            replaceContent =  "<14/>";
                        }
                    }else{
                        replaceContent =  "<14/>";
                    }
                }
                break;
            case 6:
                //6剩余天数
                if (type.equals(PlateTypeEnum.月卡车.getType()) || resultCode.equals(FlowCondition.ResultCode.月卡车) || resultCode.equals(FlowCondition.ResultCode.过期卡)) {
                    Integer days = (Integer) para.get("days");
                    if (days != null) {
                        replaceContent = "<6>" + days +"</6>";
                    }
                }
                break;
            case 7:
                //7停车时长
                Long parkTime = (Long) para.get("parkTime");
                // The raw value from para is wrapped in <7> tags without formatting.
                replaceContent = "<7>" + parkTime + "</7>";
                break;
            case 8:
                //8需缴费  // 扫码支付  <8>300</8> 表示300，则:30.0元
                int fee = (int) (Float.parseFloat((String) para.get("fee")) * 10);
                replaceContent = "<8>" + fee + "</8>";
                break;
            case 9:
                //9一路平安
                replaceContent = "<9/>";
                break;
            case 10:
                //10欢迎光临
                replaceContent = "<10/>";
                break;
            case 11:
                //11请等待人工确认
                //出场无入场记录等情况，也可触发自定义
                replaceContent = "<11/>";
                break;
            case 12:
                //12车位已满(无TTS时为<12/>)
                replaceContent = "<12/>";
                break;
            case 13:
                //13黑名单车辆进出场
                replaceContent = "<13/>";
                break;
        }
        return replaceContent;
    }

}
