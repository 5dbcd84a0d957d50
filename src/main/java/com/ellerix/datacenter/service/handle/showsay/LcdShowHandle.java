/*
 * Builds the text shown on a car park's entry or exit display screen. It fetches the park's
 * template for that direction, finds the numbered brace placeholders, and replaces each one with
 * text built from the plate, the plate type, the flow result code and the para map. The para map
 * is shared state. While the loop runs it adds parkName, days, isMonth and isExpireMonthCard,
 * which getReplaceContent reads, and because these are written into the caller's map, the caller
 * sees them afterward. Tip texts come from the park's configured LcdTips, chosen by result code.
 */
package com.ellerix.datacenter.service.handle.showsay;

import com.ellerix.cloudcenter.api.LcdService;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.response.LcdDto;
import com.ellerix.cloudcenter.api.response.MonthDetailDto;
import com.ellerix.cloudcenter.domain.lcd.LcdConfig;
import com.ellerix.cloudcenter.domain.lcd.LcdShow;
import com.ellerix.cloudcenter.domain.lcd.LcdTips;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.dao.ParkFreespaceDao;
import com.ellerix.datacenter.service.IShowVoiceHandle;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition.ResultCode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 类描述：屏显生成
 **/
@Component
public class LcdShowHandle implements IShowVoiceHandle {

    private static final Logger log = LoggerFactory.getLogger(LcdShowHandle.class);

    /**
     * Supplies the per-park display template, the display config (restriction rules,
     * remaining-days threshold) and the tip texts.
     */
    @Autowired
    private LcdService lcdService;
    /**
     * Gives the free-space count used by placeholder 3.
     */
    @Autowired
    private ParkFreespaceDao parkFreespaceDao;
    /**
     * Used only when the caller did not put a park name into para.
     */
    @Autowired
    private ParkService parkService;
    /**
     * Looked up for monthly plates to learn the card's real state and its days to expiry.
     */
    @Autowired
    private MonthCarService monthCarService;


    /**
     * 入场屏显生成
     */
    @Override
    public String enterHandle(Long parkId, String plateNum, Integer type, ResultCode resultCode, Map<String, Object> para) {
        // Entry and exit share one generator and differ only in which display type's template is
        // fetched.
        return generateContent(parkId, plateNum, type, resultCode, para, LcdShow.DisplayTypeEnum.入场显示.type);
    }

    /**
     * 出场屏显生成
     */
    @Override
    public String exitHandle(Long parkId, String plateNum, Integer type, ResultCode resultCode, Map<String, Object> para) {
        return generateContent(parkId, plateNum, type, resultCode, para, LcdShow.DisplayTypeEnum.出场显示.type);
    }

    /**
     * Returns an empty string when the template lookup fails or has no data, so the screen stays
     * blank rather than showing raw placeholders.
     */
    private String generateContent(Long parkId, String plateNum, Integer type, ResultCode resultCode, Map<String, Object> para, int displayType) {
        // 查询屏显配置
        ObjectResponse<LcdDto> objectResponse = lcdService.getParkLcdShowByType(parkId, displayType);
        if (!ResultTools.isSuccess(objectResponse) || objectResponse.getData() == null) {
            return "";
        }
        String content = objectResponse.getData().getContent();
        // Each placeholder is parsed as an integer, so a non-numeric placeholder makes parseInt
        // throw NumberFormatException.
        String[] dynamicValues = ToolsUtil.findBraceValue(content);
        // A fresh map lets the later puts work when the caller passed null. A non-null map is
        // changed in place.
        if (para == null) {
            para = new HashMap<>();
        }
        for (int i = 0; i < dynamicValues.length; i++) {
            int dynamicValue = Integer.parseInt(dynamicValues[i]);

            // 停车场名称
            if (dynamicValue == LcdShow.VariateEnum.停车场名称.type) {
                // A park name already in para is used as is. Otherwise it is fetched once and
                // stored, so getReplaceContent can read it.
                Object parkName = para.get("parkName");
                if (parkName == null) {
                    ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(parkId);
                    para.put("parkName", parkObjectResponse.getData().getParkName());
                }
            } else if (dynamicValue == LcdShow.VariateEnum.月卡剩余天数.type && type == PlateTypeEnum.月卡车.getType()) {// 月卡剩余天数
                // Days already in para skip the service call and are shown directly by placeholder
                // 6.
                Integer days = (Integer) para.get("days");
                if (days == null) {
                    Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                    ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                    if (ResultTools.isSuccess(infoObjectResponse)) {
                        MonthDetailDto dto = infoObjectResponse.getData();
                        // The card's real state decides what goes into para. The continue
                        // statements inside this switch continue the outer for loop, so they skip
                        // the replacement at the end of the iteration.
                        switch (dto.getMonthType()){
                            case 月卡车:
                                ObjectResponse<LcdConfig> lcdConfigObjectResponse = lcdService.getParkLcdConfig(parkId);
                                LcdConfig lcdConfig = lcdConfigObjectResponse.getData();
                                Integer expireDays = dto.getExpireDays();
                                // A threshold of 0 means days are always shown. With a threshold
                                // of 30, 45 days to expiry blanks the placeholder, while 10 days
                                // stores days=10 and later renders as 剩余10天.
                                if (lcdConfig.getRemainDaysMc() != 0) {
                                    if (expireDays > lcdConfig.getRemainDaysMc()) {//剩余天数大于xx天，无需显示
                                        content = content.replace("{" + dynamicValue + "}", "");
                                        continue;
                                    }
                                }
                                para.put("days", dto.getExpireDays());
                                para.put("isMonth", true);
                                break;
                            // An expired monthly card shows zero days and sets the flag that makes
                            // placeholder 5 read 过期卡 and makes placeholder 8 pick the monthly tip.
                            case 过期月卡车:
                                para.put("days", 0);
                                para.put("isMonth", true);
                                para.put("isExpireMonthCard", 1);
                                break;
                            case 多位多车占用:
                            // The placeholder is blanked, and type is changed to the temporary
                            // type for the rest of this call only, so a later vehicle-type
                            // placeholder shows the temporary name.
                            case 非月卡车:
                                content = content.replace("{" + dynamicValue + "}", "");
                                type = PlateTypeEnum.临时车.getType();
                                continue;
                            // Same as an expired monthly card, except that isMonth is false, so
                            // placeholder 8 falls back to the temporary-entry tip.
                            case 过期临时车:
                                para.put("days", 0);
                                para.put("isMonth", false);
                                para.put("isExpireMonthCard", 1);
                                break;
                            default: break;
                        }
                    }
                }
            }
            // String.replace swaps every occurrence of the token. A repeated placeholder is
            // therefore already filled, and its later iteration changes nothing.
            content = content.replace("{" + dynamicValue + "}", getReplaceContent(dynamicValue, parkId, plateNum, type, resultCode, para));
        }

        return content;
    }

    /**
     * Maps a placeholder number to its display text. Unknown numbers, and cases whose data is
     * missing, give an empty string.
     */
    private String getReplaceContent(int dynamicValue, Long parkId, String plateNum, Integer type, ResultCode resultCode, Map<String, Object> para) {
        String replaceContent = "";

        switch (dynamicValue) {
            case 1: {// 当前时间
                Date date = new Date();
                // The current time is formatted down to the minute.
                replaceContent = DateTools.getFormat("yyyy年MM月dd日 HH:mm", date);
                break;
            }
            case 2: {// 限行规则
                ObjectResponse<LcdConfig> lcdConfigObjectResponse = lcdService.getParkLcdConfig(parkId);
                LcdConfig lcdConfig = lcdConfigObjectResponse.getData();
                Integer limitType = lcdConfig.getLimitType();
                // With limitType 0, weekdays 1 to 5 each show that day's configured restricted
                // numbers and any other week value shows no restriction. Any other limitType uses
                // odd/even rules.
                int week = Integer.parseInt(DateTools.getWeek());
                if (limitType.intValue() == 0) {
                    if (week == 1) {
                        replaceContent = "今日限号" + lcdConfig.getLimitDriveNum1();
                    } else if (week == 2) {
                        replaceContent = "今日限号" + lcdConfig.getLimitDriveNum2();
                    } else if (week == 3) {
                        replaceContent = "今日限号" + lcdConfig.getLimitDriveNum3();
                    } else if (week == 4) {
                        replaceContent = "今日限号" + lcdConfig.getLimitDriveNum4();
                    } else if (week == 5) {
                        replaceContent = "今日限号" + lcdConfig.getLimitDriveNum5();
                    } else {
                        replaceContent = "不限行";
                    }
                } else {// 按单双号限行
                    if (week == 0 || week == 6) {// 星期六、日不限制
                        replaceContent = "不限行";
                    } else {
                        // An even day of the month shows 单号限行 and an odd day shows 双号限行, so the
                        // 14th displays 单号限行.
                        int day = Integer.parseInt(DateTools.getDay());
                        if (day % 2 == 0) {
                            replaceContent = "单号限行";
                        } else {
                            replaceContent = "双号限行";
                        }
                    }
                }
                break;
            }
            case 3: {// 剩余车位
                int freeSpace = parkFreespaceDao.selectParkFree(parkId);
                replaceContent = "剩余车位" + freeSpace;
                break;
            }
            case 4: {// 车牌号
                replaceContent = plateNum;
                break;
            }
            case 5: {// 车辆类型
                // The checks run in order of precedence: a monthly result code, then the expired
                // flag set by generateContent, then blacklist, then a fresh monthly-card lookup,
                // then the VIP description, and finally the plain type name.
                Integer isExpireMonthCard = (Integer) para.get("isExpireMonthCard");
                String typeName = PlateTypeEnum.getName(type);
                if (resultCode.equals(ResultCode.月卡车)) {
                    // The enum constant's name itself is the displayed text.
                    replaceContent = PlateTypeEnum.月卡车.name();
                } else if (isExpireMonthCard != null && isExpireMonthCard == 1) {
                    replaceContent = "过期卡";
                } else if (resultCode.equals(ResultCode.黑名单车)) {
                    replaceContent = "黑名单车";
                } else if (type.equals(PlateTypeEnum.月卡车.getType())) {
                    Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                    ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                    // If this lookup fails, nothing is assigned and the placeholder renders empty.
                    if (ResultTools.isSuccess(infoObjectResponse)) {
                        MonthDetailDto dto = infoObjectResponse.getData();
                        switch (dto.getMonthType()) {
                            case 非月卡车:
                            case 多位多车占用:
                                replaceContent = PlateTypeEnum.临时车.name();
                                break;
                            case 月卡车:
                                replaceContent = PlateTypeEnum.月卡车.name();
                                break;
                            case 过期临时车:
                            case 过期月卡车:
                                replaceContent = "过期卡";
                                break;
                            default:
                                replaceContent = typeName;
                                break;
                        }
                    }
                } else if (PlateTypeEnum.VIP车辆.getType().equals(type) && para.get("carDesc") != null) {
                    replaceContent = (String) para.get("carDesc");
                } else {
                    replaceContent = typeName;
                }
                break;
            }
            case 6: {
                // 月卡剩余天数
                if (type.equals(PlateTypeEnum.月卡车.getType()) || resultCode.equals(ResultCode.过期卡)) {
                    Integer days = (Integer) para.get("days");
                    if (days != null) {
                        replaceContent = "剩余" + days + "天";
                    }
                }
                break;
            }
            case 7: {// 停车时长
                // The value must be stored as a Long number of seconds. It is narrowed to int for
                // formatting, and a missing or zero value shows nothing.
                Long parkTime = (Long) para.get("parkTime");
                if (parkTime != null && parkTime != 0) {
                    replaceContent = "停车" + DateTools.secondTotime(parkTime.intValue());
                }
                break;
            }
            case 8: {// 入场提示
                // For an expired card, isMonth exists only if the remaining-days placeholder was
                // processed earlier in this call. Without it, the temporary-entry tip is used.
                if (resultCode.equals(ResultCode.过期卡)) {
                    Boolean isMonth = (Boolean) para.get("isMonth");
                    if (isMonth != null && isMonth) {
                        replaceContent = enterTips(parkId, ResultCode.月卡车);
                    } else {
                        replaceContent = enterTips(parkId, ResultCode.有牌车允许临时车进入);
                    }
                } else {
                    replaceContent = enterTips(parkId, resultCode);
                }
                break;
            }
            case 9: {// 出场提示
                replaceContent = exitTips(parkId, resultCode);
                break;
            }
            case 10: {// 缴费金额
                Object fee = para.get("fee");
                // The fee must be stored as a String. It is shown with 元 only when it parses above
                // zero, so "12.5" gives 12.5元 and "0" gives nothing.
                if (fee != null && Float.parseFloat((String) fee) > 0) {
                    replaceContent = (String) fee + "元";
                }
                break;
            }
            case 11: {// 停车场名称
                // Reads the name that generateContent stored or that the caller supplied.
                replaceContent = (String) para.get("parkName");
                break;
            }
            default:
                break;
        }

        return replaceContent;
    }

    /**
     * 入场提示
     */
    public String enterTips(Long parkId, ResultCode resultCode) {
        // The tips are fetched on every call. Several result codes share one configured text, and
        // codes not listed give an empty string.
        ObjectResponse<LcdTips> objectResponse = lcdService.getParkLcdTips(parkId);
        LcdTips lcdTips = objectResponse.getData();
        switch (resultCode) {
            case 车位已满禁止入场:
                return lcdTips.getEnterNoParkingSpace();
            case 黄牌车禁止入场:
            case 有牌车不允许临时车进入:
            case 储值卡车禁止进入:
                return lcdTips.getEnterNotAllowTmpRun();
            case 有牌车允许临时车进入:
            case 储值卡车允许进入:
                return lcdTips.getEnterTmpSpecial();
            case 过期卡:
                return lcdTips.getEnterMonthExpire();
            case 车位已占:
                return lcdTips.getEnterMultiParkCar();
            case 月卡车:
            case 内部车辆:
            case VIP车辆:
                // 1、月卡车；2、内部车；3、VIP车
                return lcdTips.getEnterMonthVip();
            case 无牌车允许进出:
            case 无牌车不允许进入:
                return lcdTips.getEnterNotAllowNocarRun();
            case 黑名单车:
                return lcdTips.getEnterBlackCar();
            default:
                return "";
        }
    }

    /**
     * 出场提示
     */
    public String exitTips(Long parkId, ResultCode resultCode) {
        // The blacklist case reuses the no-entry-record text. Every free, prepaid, paid-up,
        // monthly and internal case opens with the same gate-open text.
        ObjectResponse<LcdTips> objectResponse = lcdService.getParkLcdTips(parkId);
        LcdTips lcdTips = objectResponse.getData();
        switch (resultCode) {
            case 无入场记录:
                return lcdTips.getExitNoEnterinfo();
            case 免费时间内:
            case 特殊车辆免费:
            case 预缴费未超时:
            case 无需缴费:
            case 缴费后屏显播报:
            case 有全免优惠:
                // 1、免费时间内入场；2特殊车辆免费离场；3、预缴费未超时 4、无需缴费 5、缴费后6、有全免优惠
                return lcdTips.getExitOpenGate();
            case 黑名单车:
                return lcdTips.getExitNoEnterinfo();
            case 无牌车允许进出:
                return lcdTips.getExitNoCarplate();
            case 月卡车:
            case 内部车辆:
                // 1、月卡车 2、内部车辆
                return lcdTips.getExitOpenGate();
            case 需缴费:
            case 固定费用:
                return lcdTips.getExitPay();
            default:
                return "";
        }
    }

}
