/*
 * Builds the text shown on parking-lot LED screens at entry and exit, plus static helpers that pad
 * screen text to fixed rows and format pay prompts. Entry and exit calls both reach
 * generateContent, which loads the park's per-display-type template, finds each numeric brace
 * placeholder and replaces it through getReplaceContent. The para map is shared state:
 * generateContent fills keys such as parkName, days, isMonth and isExpireMonthCard before each
 * placeholder is replaced, and getReplaceContent reads them back. On exit, result codes in the QR
 * list can short-circuit to the configured pay URL when the park has dynamic QR display enabled.
 */
package com.ellerix.datacenter.service.handle.showsay;

import com.ellerix.cloudcenter.api.LedSoundService;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.response.LedDto;
import com.ellerix.cloudcenter.api.response.MonthDetailDto;
import com.ellerix.cloudcenter.domain.ledsound.Led;
import com.ellerix.cloudcenter.domain.ledsound.LedsoundConfig;
import com.ellerix.cloudcenter.domain.ledsound.SpecialLed;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.dao.ParkFreespaceDao;
import com.ellerix.datacenter.enumeration.ShowTypeEnum;
import com.ellerix.datacenter.service.IShowVoiceHandle;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @Description:led显示语音处理类
 */
@Component
public class LedShowHandle implements IShowVoiceHandle {

    /**
     * Used only to warn when a park has no LED template for the requested display type.
     */
    private static final Logger log = LoggerFactory.getLogger(LedShowHandle.class);

    /**
     * Remote source of the park's LED/sound settings, display templates and special-tip texts;
     * several methods call it once per placeholder, so one render may query it repeatedly.
     */
    @Autowired
    private LedSoundService ledSoundService;


    /**
     * Injected from the datacenter.exitPayUrl property and returned unchanged by exitHandle when
     * the exit screen should show the dynamic QR instead of text.
     */
    @Value("${datacenter.exitPayUrl}")
    private String exitPayUrl;

    /**
     * 第一行
     */
    public static final String ROW1 = "注意安全";

    /**
     * 第二行
     */
    public static final String ROW2 = "一车一杆";
    /**
     * 第三行
     */
    public static final String ROW3 = "减速慢行";

    /**
     * 第四行
     */
    public static final String ROW4 = "剩余车位：%";

    /**
     * 分割符
     */
    public static final String SPLIT = "/";

    /**
     * The % is swapped for the free-space count by complement2Rows.
     */
    public static final String CUS_ROW1 = "余位%";
    /**
     * Contains no %, so it is shown as-is on the second and fourth rows.
     */
    public static final String CUS_ROW2 = "余位余位";

    /**
     * 补全四行
     *
     * @param freeSpace 剩余车位
     * @return
     */
    public static String complement4Rows(String freeSpace) {
        // Delegates with null content, so all four default rows are produced, with the last row
        // carrying the free-space count.
        return complement4Rows(null, freeSpace);
    }

    /**
     * 两行余位内容（重复两遍）
     *
     * @param freeSpace 剩余车位
     * @return
     */
    public static String complement2Rows(String freeSpace) {
        // Rows are joined with SPLIT, giving four rows that repeat the same two-row pair.
        String content = CUS_ROW1 + SPLIT + CUS_ROW2 + SPLIT + CUS_ROW1 + SPLIT + CUS_ROW2;
        // Every % is replaced, so freeSpace "12" gives "余位12/余位余位/余位12/余位余位".
        return content.replace("%", freeSpace);
    }

    /**
     * 是否启用动态二维码
     *
     * @param parkId
     */
    public int getShowType(Long parkId) {

        // Only the ledQrcodeRule setting of the park-wide config is used here.
        ObjectResponse<LedsoundConfig> parkLedSoundConfigObjectResponse = ledSoundService.getParkLedSoundConfig(parkId);

        if (ResultTools.isSuccess(parkLedSoundConfigObjectResponse)) {

            LedsoundConfig ledsoundConfig = parkLedSoundConfigObjectResponse.getData();
            Integer ledQrcodeRule = ledsoundConfig.getLedQrcodeRule();

            // A null rule, a failed response, or any value other than 1 falls through to plain
            // text.
            if (ledQrcodeRule != null && ledQrcodeRule == 1) {
                return ShowTypeEnum.动态二维码.getVal();
            }

        }
        // The default whenever the config cannot be read or dynamic QR is off.
        return ShowTypeEnum.普通文本.getVal();
    }

    /**
     * 替换变量
     *
     * @param exitPayUrl
     * @param values
     */
    public String replacePara(String exitPayUrl, String[] values) {

        // Placeholders are numbered from 1, so values[0] fills $1 and values[1] fills $2; for
        // example "a$1b$2" with {"P1","88"} gives "aP1b88".
        for (int i = 0; i < values.length; i++) {

            // String.replace substitutes every occurrence of the placeholder, not just the first.
            exitPayUrl = exitPayUrl.replace("$" + (i + 1), values[i]);

        }
        return exitPayUrl;
    }

    /**
     * 补全四行
     *
     * @param content
     * @param freeSpace 剩余车位
     * @return
     */
    public static String complement4Rows(String content, String freeSpace) {
        // Null or whitespace-only content is replaced wholesale by the four default rows.
        if (content == null || content.trim().length() == 0) {
            content = ROW1 + SPLIT + ROW2 + SPLIT + ROW3 + SPLIT + ROW4.replace("%", freeSpace);
        } else {
            // Rows are counted by splitting on the / separator; content that already has four or
            // more rows is returned unchanged.
            String[] rowsContent = content.split(SPLIT);
            if (rowsContent.length == 1) {
                // One row given: the last three defaults are appended, so "欢迎" with freeSpace "12"
                // becomes "欢迎/一车一杆/减速慢行/剩余车位：12".
                content += (SPLIT + ROW2 + SPLIT + ROW3 + SPLIT + ROW4.replace("%", freeSpace));
            } else if (rowsContent.length == 2) {
                content += (SPLIT + ROW3 + SPLIT + ROW4.replace("%", freeSpace));
            } else if (rowsContent.length == 3) {
                content += (SPLIT + ROW4.replace("%", freeSpace));
            }
        }
        return content;
    }

    /**
     * Park codes listed here get the shorter two-row pay prompt in needPay; membership is tested
     * with String.contains, so spaces after commas do not matter.
     */
    private static String line2Parks = "P1574069875, P1574069698, P1574070102, P1573036782," +
            "P1576060397,P1574069698,P1574069875,P1574070102," +
            "P1576477906,P1576478969,P1576479065,P1576479113,P1576479173,P1576479243,P1576479294,P1576479350,P1576479423,P1576479490";

    /**
     * Supplies the live free-space count for the free-space placeholder.
     */
    @Autowired
    private ParkFreespaceDao parkFreespaceDao;

    /**
     * Used only to look up the park name when the caller did not supply one in para.
     */
    @Autowired
    private ParkService parkService;

    /**
     * Looked up for monthly-plate placeholders to learn whether the card is active, expired or
     * shared.
     */
    @Autowired
    private MonthCarService monthCarService;

    /**
     * 拼接缴费后屏显
     *
     * @see LedShowHandle#complement2Rows
     */
    public static String needPay(String parkCode, String plateNum, Long parkTime, String unpayPrice) {
        // The parkTime value is converted with DateTools.secondTotime; listed parks get plate plus
        // one combined duration-and-fee row, all others get four rows ending with a scan-to-pay
        // prompt.
        return line2Parks.contains(parkCode) ?
                plateNum + SPLIT + "时长：" + DateTools.secondTotime(parkTime.intValue()) + "，请缴费" + unpayPrice + "元" :
                plateNum + SPLIT + "停车" + DateTools.secondTotime(parkTime.intValue()) + SPLIT + "缴费" + unpayPrice + "元" + SPLIT + "请扫码缴费";
    }

    /**
     * 入口屏显（按车辆类型选择结果码）
     *
     * @param parkId
     * @param plateNum
     * @param para
     * @return
     */
    public String enterHandle(Long parkId, String plateNum, Integer type, Map<String, Object> para) {
        // Monthly and VIP plates share the monthly result code; every other plate type is treated
        // as a temporary car allowed in.
        if (type == PlateTypeEnum.月卡车.getType() || type == PlateTypeEnum.VIP车辆.getType()) {
            return enterHandle(parkId, plateNum, type, FlowCondition.ResultCode.月卡车, para);
        }
        return enterHandle(parkId, plateNum, type, FlowCondition.ResultCode.有牌车允许临时车进入, para);
    }

    @Override
    public String enterHandle(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode, Map<String, Object> para) {
        // Entry text always uses the entry display-type template.
        return generateContent(parkId, plateNum, type, resultCode, para, Led.DisplayTypeEnum.入场显示.type);
    }

    /**
     * 出口屏显
     *
     * @param parkId
     * @param plateNum
     * @param resultCode
     * @param para
     * @return
     */
    @Override
    public String exitHandle(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode, Map<String, Object> para) {

        // Only result codes in ShowSayConstants.QR_RESULT_LIST are eligible for the QR URL; others
        // always get the rendered template.
        if (ShowSayConstants.QR_RESULT_LIST.contains(resultCode)) {
            int showType = this.getShowType(parkId);

            // When getShowType yields 2 the configured URL is returned in place of the template
            // text.
            if (showType == 2) {
                return this.exitPayUrl;
            }
        }
        // Falls back to the exit display-type template when the QR path does not apply.
        return generateContent(parkId, plateNum, type, resultCode, para, Led.DisplayTypeEnum.出场显示.type);
    }


    /**
     * Renders a template by replacing each brace placeholder in order; the placeholder number
     * selects the value, and para is both read and written along the way.
     */
    private String generateContent(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode, Map<String, Object> para, int displayType) {

        ObjectResponse<LedDto> ledVoObjectResponse = ledSoundService.getParkLedConfigByType(parkId, displayType);
        // A failed lookup or missing template yields an empty screen rather than an exception.
        if (!ResultTools.isSuccess(ledVoObjectResponse) || ledVoObjectResponse.getData() == null) {
            log.warn("led config not found, parkId:{}, displayType:{}", parkId, displayType);
            return "";
        }
        String content = ledVoObjectResponse.getData().getContent();
        // Gets the placeholder numbers inside braces as strings; each must parse as an int.
        String[] dynamicValues = ToolsUtil.findBraceValue(content);

        // A fresh map lets the steps below cache values without null checks; when the caller
        // passes a map, the keys added here stay in the caller's map.
        if (para == null) {
            para = new HashMap();
        }

        // Order matters: a placeholder earlier in the template can change type for every
        // placeholder after it.
        for (int i = 0; i < dynamicValues.length; i++) {
            int dynamicValue = Integer.parseInt(dynamicValues[i]);
            if (dynamicValue == (Led.VariateEnum.停车场名称.type)) {
                Object parkName = para.get("parkName");
                // The park name is fetched only once and cached in para for the later replacement.
                if (parkName == null) {
                    ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(parkId);
                    para.put("parkName", parkObjectResponse.getData().getParkName());
                }
            } else if (dynamicValue == (Led.VariateEnum.月卡剩余天数.type)) {
                if (type == PlateTypeEnum.月卡车.getType()) {
                    Integer days = (Integer) para.get("days");
                    // Remaining days are computed only for monthly plates whose caller did not
                    // already supply days; if the monthly-card lookup fails nothing is cached and
                    // the placeholder is replaced normally.
                    if (days == null) {
                        // 计算 days 。
                        Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                        ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                        if (ResultTools.isSuccess(infoObjectResponse)) {
                            MonthDetailDto dto = infoObjectResponse.getData();
                            switch (dto.getMonthType()) {
                                // 临时车进入
                                case 过期临时车:
                                    // Expired card on a temporary-type record: zero days, not
                                    // treated as monthly, and flagged expired for the car-type and
                                    // tip placeholders.
                                    para.put("days", 0);
                                    para.put("isMonth", false);
                                    para.put("isExpireMonthCard", 1);
                                    break;
                                // 月卡车进入
                                case 过期月卡车:
                                    // Expired monthly card: same as above but isMonth is true,
                                    // which later selects the monthly entry tip.
                                    para.put("days", 0);
                                    para.put("isMonth", true);
                                    para.put("isExpireMonthCard", 1);
                                    break;
                                // 月卡车进入
                                case 月卡车:
                                    //核实是否开启替换为月卡车剩余天数
                                    ObjectResponse<LedsoundConfig> ledsoundConfigObjectResponse = ledSoundService.getParkLedSoundConfig(parkId);
                                    LedsoundConfig parkLedSoundConfig = ledsoundConfigObjectResponse.getData();
                                    Integer expireDays = dto.getExpireDays();
                                    // A threshold of 0 always shows the days; otherwise days show
                                    // only when near expiry, e.g. threshold 7 shows 5 days but
                                    // hides 30.
                                    if (parkLedSoundConfig.getLedRemainDaysMc() == 0 || expireDays <= parkLedSoundConfig.getLedRemainDaysMc()) {
                                        para.put("days", dto.getExpireDays());
                                        para.put("isMonth", true);
                                    } else {
                                        // The placeholder is removed and continue skips to the
                                        // next placeholder in the for loop, not just out of the
                                        // switch.
                                        content = content.replace("{" + dynamicValue + "}", "");
                                        continue;
                                    }
                                    break;
                                case 多位多车占用:
                                    content = content.replace("{" + dynamicValue + "}", "");
                                    // 多位多车占用按照 非月卡车处理
                                    type = PlateTypeEnum.临时车.getType();
                                    continue;
                                // 临时车进入
                                case 非月卡车:
                                    // Non-monthly result also blanks the days and downgrades the
                                    // type for the remaining placeholders.
                                    content = content.replace("{" + dynamicValue + "}", "");
                                    type = PlateTypeEnum.临时车.getType();
                                    continue;
                            }
                        }
                    }
                }
            }
            // Reached for every placeholder not skipped above, including the park-name and days
            // ones once para holds their values.
            content = content.replace("{" + dynamicValue + "}", getReplaceContent(dynamicValue, parkId, plateNum, type, resultCode, para));
        }
        return content;
    }

    /**
     * Maps one placeholder number to its display text; unknown numbers and unmet conditions leave
     * an empty string, so the placeholder simply disappears.
     */
    private String getReplaceContent(int dynamicValue, Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode, Map<String, Object> para) {
        String replaceContent = "";
        switch (dynamicValue) {
            case 1:
                // Placeholder 1 is the current time, formatted to the minute.
                Date date = new Date();
                replaceContent = DateTools.getFormat("yyyy年MM月dd日 HH:mm", date);
                break;
            case 2:
                ObjectResponse<LedsoundConfig> ledsoundConfigObjectResponse = ledSoundService.getParkLedSoundConfig(parkId);
                LedsoundConfig parkLedSoundConfig = ledsoundConfigObjectResponse.getData();
                // Both restriction modes derive the text only from today's weekday and day of
                // month.
                Integer limitType = parkLedSoundConfig.getLimitType();//1:单双号轮询，0-5周一至周五按对应尾号限行（0表示无限行）
                // Weekday comes from DateTools.getWeek as a string; 0 and 6 are the values treated
                // as restriction-free below.
                int week = Integer.parseInt(DateTools.getWeek());
                if (limitType == 0) {
                    // Weekdays 1 to 5 pick the matching configured tail number; any other weekday
                    // shows no restriction.
                    if (week == 1) {
                        replaceContent = "今日限号" + parkLedSoundConfig.getLimitDriveNum1();
                        break;
                    } else if (week == 2) {
                        replaceContent = "今日限号" + parkLedSoundConfig.getLimitDriveNum2();
                        break;
                    } else if (week == 3) {
                        replaceContent = "今日限号" + parkLedSoundConfig.getLimitDriveNum3();
                        break;
                    } else if (week == 4) {
                        replaceContent = "今日限号" + parkLedSoundConfig.getLimitDriveNum4();
                        break;
                    } else if (week == 5) {
                        replaceContent = "今日限号" + parkLedSoundConfig.getLimitDriveNum5();
                        break;
                    } else {
                        replaceContent = "不限行";
                        break;
                    }
                } else {
                    // In the alternating mode, weekday values 0 and 6 have no restriction.
                    if (week == 0 || week == 6) {
                        replaceContent = "不限行";
                        break;
                    } else {
                        int day = Integer.parseInt(DateTools.getDay());
                        // An even day shows "单号限行", an odd day "双号限行"; day 14 gives "单号限行". Every
                        // branch of case 2 breaks, so control never runs into case 3.
                        if (day % 2 == 0) {
                            replaceContent = "单号限行";
                            break;
                        } else {
                            replaceContent = "双号限行";
                            break;
                        }
                    }
                }
            case 3:
                // Read live from the DAO on each render rather than from para.
                int freeSpace = parkFreespaceDao.selectParkFree(parkId);
                replaceContent = "剩余车位" + freeSpace;
                break;
            case 4:
                replaceContent = plateNum;
                break;
            case 5:
                // Set by generateContent for expired cards; it outranks everything except an
                // explicit monthly result code.
                Integer isExpireMonthCard = (Integer) para.get("isExpireMonthCard");
                String typeName = PlateTypeEnum.getName(type);
                // Checks run in priority order: monthly result code, expired flag, blacklist, then
                // the plate type itself.
                if (resultCode.equals(FlowCondition.ResultCode.月卡车)) {
                    replaceContent = PlateTypeEnum.月卡车.name();
                } else if (isExpireMonthCard != null && isExpireMonthCard == 1) {
                    replaceContent = "过期卡";
                } else if (resultCode.equals(FlowCondition.ResultCode.黑名单车)) {
                    replaceContent = "黑名单车";
                } else {
                    if (type.equals(PlateTypeEnum.月卡车.getType())) {
                        Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                        // Queried again here because a rendered car type may need the card status
                        // even when no days placeholder triggered the lookup; if the call fails
                        // the text stays empty.
                        ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                        if (ResultTools.isSuccess(infoObjectResponse)) {
                            MonthDetailDto dto2 = infoObjectResponse.getData();
                            switch (dto2.getMonthType()) {
                                case 过期临时车:
                                case 过期月卡车:
                                    replaceContent = "过期卡";
                                    break;
                                case 月卡车:
                                    replaceContent = PlateTypeEnum.月卡车.name();
                                    break;
                                case 多位多车占用:
                                case 非月卡车:
                                    replaceContent = PlateTypeEnum.临时车.name();
                                    break;
                                default:
                                    replaceContent = typeName;
                                    break;
                            }
                        }
                    } else if (PlateTypeEnum.VIP车辆.getType().equals(type) && null != para.get("carDesc")) {
                        replaceContent = (String) para.get("carDesc");
                    } else {
                        replaceContent = typeName;
                    }
                }
                break;
            case 6:
                // Days are shown only for monthly plates or expired-card results; missing days
                // leave it blank, 5 gives "剩余5天".
                if (type.equals(PlateTypeEnum.月卡车.getType()) || resultCode.equals(FlowCondition.ResultCode.过期卡)) {
                    Integer days = (Integer) para.get("days");
                    if (days != null) {
                        replaceContent = "剩余" + days + "天";
                    }
                }
                break;
            case 7:
                Long parkTime = (Long) para.get("parkTime");
                // Zero or missing duration shows nothing; the value must be a Long in para.
                if (parkTime != null && parkTime != 0) {
                    replaceContent = "停车" + DateTools.secondTotime(parkTime.intValue());
                }
                break;
            case 8:
                // For expired cards the tip depends on isMonth: monthly-card tip when true,
                // temporary-allowed tip otherwise.
                if (resultCode.equals(FlowCondition.ResultCode.过期卡)) {
                    Boolean isMonth = (Boolean) para.get("isMonth");
                    replaceContent = (isMonth != null && isMonth) ? enterTips(parkId, FlowCondition.ResultCode.月卡车) : enterTips(parkId, FlowCondition.ResultCode.有牌车允许临时车进入);
                } else
                    replaceContent = enterTips(parkId, resultCode);
                break;
            case 9:
                replaceContent = exitTips(parkId, resultCode);
                break;
            case 10:
                Object fee = para.get("fee");
                // The fee must be stored as a String; "0" or "0.00" shows nothing, "5.5" shows
                // "5.5元".
                if (fee != null && Float.parseFloat((String) fee) > 0) {
                    replaceContent = fee + "元";
                }
                break;
            case 11:
                // Filled by generateContent from the caller or the park lookup; an empty string is
                // not substituted.
                replaceContent = (String) para.get("parkName");
                break;
            default:
                break;
        }
        return replaceContent;
    }

    /**
     * 入场特殊语音
     *
     * @param parkId
     * @param resultCode
     * @return
     */
    public String enterTips(Long parkId, FlowCondition.ResultCode resultCode) {

        // Fetches the park's configured special texts; each result code maps to one of its entry
        // fields.
        ObjectResponse<SpecialLed> specialLedObjectResponse = ledSoundService.getParkSpecialLedConfig(parkId);
        SpecialLed parkSpecialLedConfig = specialLedObjectResponse.getData();
        switch (resultCode) {
            case 月卡车:
            case 内部车辆:
            case VIP车辆:
                // Monthly, internal and VIP cars share one welcome text.
                return parkSpecialLedConfig.getEnterMonthVip();
            case 有牌车允许临时车进入:
            case 储值卡车允许进入:
                return parkSpecialLedConfig.getEnterTmpSpecial();
            case 有牌车不允许临时车进入:
            case 储值卡车禁止进入:
                // Several refusals reuse the same not-allowed text, also returned for plateless
                // and yellow-plate refusals below.
                return parkSpecialLedConfig.getEnterNotAllowTmpRun();
            case 黑名单车:
                return parkSpecialLedConfig.getEnterBlackCar();
            case 无牌车允许进出:
                return parkSpecialLedConfig.getEnterNotAllowNocarRun();
            case 无牌车不允许进入:
                return parkSpecialLedConfig.getEnterNotAllowTmpRun();
            case 车位已满禁止入场:
                return parkSpecialLedConfig.getEnterNoParkingSpace();
            case 黄牌车禁止入场:
                return parkSpecialLedConfig.getEnterNotAllowTmpRun();
            case 过期卡:
                return parkSpecialLedConfig.getEnterMonthExpire();
            case 车位已占:
                return parkSpecialLedConfig.getEnterMultiParkCar();
            default:
                // Codes without a mapping produce no tip text.
                return "";
        }
    }


    /**
     * 出场特殊语音
     *
     * @param parkId
     * @param resultCode
     * @return
     */
    public String exitTips(Long parkId, FlowCondition.ResultCode resultCode) {

        // Same special-text config as enterTips, read through its exit fields.
        ObjectResponse<SpecialLed> specialLedObjectResponse = ledSoundService.getParkSpecialLedConfig(parkId);
        SpecialLed parkSpecialLedConfig = specialLedObjectResponse.getData();
        switch (resultCode) {
            case 月卡车:
            case 内部车辆:
            case 有全免优惠:
            case 免费时间内:
            case 无需缴费:
            case 特殊车辆免费:
            case 预缴费未超时:
                // All free or already-settled exits share the open-gate text, as does the
                // post-payment display code below.
                return parkSpecialLedConfig.getExitOpenGate();
            case 黑名单车:
                return parkSpecialLedConfig.getExitNoEnterinfo();
            case 无牌车允许进出:
                return parkSpecialLedConfig.getExitNoCarplate();
            case 需缴费:
            case 固定费用:
                // Pay-required and fixed-fee exits share the pay prompt.
                return parkSpecialLedConfig.getExitPay();
            case 无入场记录:
                return parkSpecialLedConfig.getExitNoEnterinfo();
            case 缴费后屏显播报:
                return parkSpecialLedConfig.getExitOpenGate();
            default:
                // Unmapped exit codes show nothing.
                return "";
        }
    }

}
