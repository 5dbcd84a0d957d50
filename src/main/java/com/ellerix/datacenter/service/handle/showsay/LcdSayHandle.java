/*
 * Builds LCD voice text for a vehicle's entry or exit. The flow's result code is mapped to an LCD
 * sound type, the park's sound template for that type is fetched, and each space-separated token
 * in the template is replaced with a tagged value. The values come from the plate, the free-space
 * DAO, month-card and store-card lookups, and the caller's para map. generateContent may write
 * "days" and "isExpireMonthCard" into para before the token replacement reads "days", so the order
 * of those steps matters.
 */
package com.ellerix.datacenter.service.handle.showsay;

import com.ellerix.cloudcenter.api.LcdService;
import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.StoreCardService;
import com.ellerix.cloudcenter.api.response.MonthDetailDto;
import com.ellerix.cloudcenter.api.response.SoundDto;
import com.ellerix.cloudcenter.domain.lcd.LcdConfig;
import com.ellerix.cloudcenter.domain.lcd.LcdSound;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.dao.ParkFreespaceDao;
import com.ellerix.datacenter.service.IShowVoiceHandle;
import com.ellerix.datacenter.service.flow.p2c.FlowCondition;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LcdSayHandle implements IShowVoiceHandle {

    private static final Logger log = LoggerFactory.getLogger(LcdSayHandle.class);

    @Autowired
    private ParkFreespaceDao parkFreespaceDao;

    @Autowired
    private LcdService lcdService;

    @Autowired
    private MonthCarService monthCarService;

    @Autowired
    private StoreCardService storeCardService;

    // 入场情况处理
    @Override
    public String enterHandle(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode,
                              Map<String, Object> para) {
        // Every listed case overwrites soundType; a result code with no case returns an empty
        // string at once, so no sound config is fetched for it.
        int soundType = 0;
        switch (resultCode) {
            case 月卡车:
            case VIP车辆:
            case 预约车:
            case 内部车辆:
                soundType = LcdSound.SoundTypeEnum.入场月卡车_内部车辆.type;
                break;
            case 过期卡:
                // An expired card is voiced with the monthly template when the plate type is
                // monthly and with the temporary-car template otherwise.
                if (type.equals(PlateTypeEnum.月卡车.getType())) {
                    // 过期月卡车通过 入场月卡车_内部车辆播报
                    soundType = LcdSound.SoundTypeEnum.入场月卡车_内部车辆.type;
                } else {
                    // 过期临时车通过 入场临时车播报
                    soundType = LcdSound.SoundTypeEnum.入场临时车.type;
                }
                break;
            case 有牌车允许临时车进入:
            case 储值卡车允许进入:
                soundType = LcdSound.SoundTypeEnum.入场临时车.type;
                break;
            case 有牌车不允许临时车进入:
            case 储值卡车禁止进入:
                soundType = LcdSound.SoundTypeEnum.临时车禁止通行.type;
                break;
            case 黑名单车:
                soundType = LcdSound.SoundTypeEnum.黑名单车辆进出场.type;
                break;
            case 无牌车允许进出:
                soundType = LcdSound.SoundTypeEnum.入场无牌车.type;
                break;
            case 无牌车不允许进入:
                soundType = LcdSound.SoundTypeEnum.临时车禁止通行.type;
                break;
            case 车位已满禁止入场:
                soundType = LcdSound.SoundTypeEnum.车位已满.type;
                break;
            case 黄牌车禁止入场:
                soundType = LcdSound.SoundTypeEnum.临时车禁止通行.type;
                break;
            case 车位已占:
                soundType = LcdSound.SoundTypeEnum.多位多车车位占用.type;
                break;
            default:
                return "";
        }
        return generateContent(parkId, plateNum, type, resultCode, para, soundType);
    }

    // 出场情况处理
    @Override
    public String exitHandle(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode,
                             Map<String, Object> para) {
        // Exit mapping: only a valid monthly card gets the monthly-exit sound, and VIP, internal
        // and every free or already-paid case share the free-vehicle sound.
        int soundType = 0;
        switch (resultCode) {
            case 月卡车:
                soundType = LcdSound.SoundTypeEnum.出场月卡车.type;
                break;
            case VIP车辆:
            case 内部车辆:
            case 有全免优惠:
            case 免费时间内:
            case 无需缴费:
            case 特殊车辆免费:
            case 预缴费未超时:
                soundType = LcdSound.SoundTypeEnum.出场免费车辆_临时特殊.type;
                break;
            case 黑名单车:
                soundType = LcdSound.SoundTypeEnum.黑名单车辆进出场.type;
                break;
            case 无牌车允许进出:
                soundType = LcdSound.SoundTypeEnum.出场无牌车.type;
                break;
            case 需缴费:
            case 固定费用:
                soundType = LcdSound.SoundTypeEnum.出场收费车辆.type;
                break;
            case 无入场记录:
                soundType = LcdSound.SoundTypeEnum.出场无入场记录.type;
                break;
            case 缴费后屏显播报:
                soundType = LcdSound.SoundTypeEnum.出场支付成功.type;
                break;
            default:
                return "";
        }
        // Only result codes with a case reach this call, each carrying the sound type chosen
        // above.
        return generateContent(parkId, plateNum, type, resultCode, para, soundType);
    }

    /**
     * 生成文本内容
     */
    private String generateContent(Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode,
                                   Map<String, Object> para, int soundType) {
        // A null para is swapped for a new map so the later puts succeed; when the caller passes
        // its own map, the "days" and "isExpireMonthCard" entries written below remain in that map
        // after return.
        if (para == null) {
            para = new HashMap<>();
        }
        ObjectResponse<SoundDto> soundDtoObjectResponse = lcdService.getParkSoundConfigByType(parkId, soundType);
        // Any failed or empty sound-config lookup gives an empty string, so no tokens are
        // processed.
        if (!ResultTools.isSuccess(soundDtoObjectResponse) || soundDtoObjectResponse.getData() == null) {
            return "";
        }
        SoundDto soundVo = soundDtoObjectResponse.getData();
        String content = soundVo.getContent();

        // The template is treated as space-separated tokens, and each token is replaced in turn;
        // for example "D3 D4 D5" leads to three replacements.
        String[] dynamicValues = content.split(" ");
        String MC_DAYS = "D5";

        for (int i = 0; i < dynamicValues.length; i++) {
            String dynamicValue = dynamicValues[i];

            // Before D5 is replaced, "days" is filled in for monthly plates when para does not
            // already hold it, so a value the caller provides skips the month-card lookup.
            if (dynamicValue.equals(MC_DAYS) && type == PlateTypeEnum.月卡车.getType()) {
                Integer days = (Integer) para.get("days");
                if (days == null) {
                    // regionId is optional and is passed as null to the month-card lookup when
                    // para lacks it.
                    Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                    ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                    if (ResultTools.isSuccess(infoObjectResponse)) {
                        MonthDetailDto dto = infoObjectResponse.getData();
                        MonthDetailDto.MonthType monthType = dto.getMonthType();
                        // 月卡车、非月卡车、过期月卡车、过期临时车、多车多位(过期了已判定是多位多车)
                        switch (monthType) {
                            case 非月卡车:
                            case 多位多车占用:
                                // For a non-monthly or occupied multi-slot result the D5 token is
                                // removed, and type is reset to temporary for the remaining
                                // tokens, so a later D4 shows the temporary type.
                                content = content.replace(dynamicValue, "");
                                type = PlateTypeEnum.临时车.getType();
                                continue;
                            case 月卡车:
                                // A monthly card shows its remaining days only within the park's
                                // LCD reminder threshold.
                                ObjectResponse<LcdConfig> lcdConfigObjectResponse = lcdService.getParkLcdConfig(parkId);
                                LcdConfig lcdConfig = lcdConfigObjectResponse.getData();
                                Integer expireDays = dto.getExpireDays();
                                // With a threshold of 30, 45 remaining days removes the token and
                                // 10 keeps it as "<D5>10</D5>"; a threshold of 0 always shows the
                                // days.
                                if (lcdConfig.getRemainDaysMc() != 0 && expireDays > lcdConfig.getRemainDaysMc()) {
                                    // 剩余天数超过提醒阈值时不显示天数
                                    content = content.replace(dynamicValue, "");
                                    continue;
                                }
                                // Storing the days in para is what lets the D5 branch of
                                // getNoTTSReplaceContent output them.
                                para.put("days", dto.getExpireDays());
                                break;
                            case 过期临时车:
                            case 过期月卡车:
                                // 过期月卡车需要播报过期月卡，days设为0,增加个月卡车已过期类型
                                para.put("days", 0);
                                para.put("isExpireMonthCard", 1);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // 替换占位符
            content = content.replace(dynamicValue,
                    getNoTTSReplaceContent(dynamicValue, parkId, plateNum, type, resultCode, para));
        }

        // Tokens were replaced in the template string itself, so text the lookups could not
        // resolve is left as empty or as a self-closing tag.
        return content;
    }

    /**
     * LCD 非TTS替换内容项
     */
    private String getNoTTSReplaceContent(String dynamicValue, Long parkId, String plateNum, Integer type, FlowCondition.ResultCode resultCode,
                                          Map<String, Object> para) {
        // Each known key is returned wrapped in matching tags such as "<D3>plate</D3>"; the key
        // names the field the LCD fills in.
        String dynamicKey;
        String replaceContent = "";
        switch (dynamicValue) {
            // 大小车类型
            case "D8":
                dynamicKey = "D8";
                // D8 is always the fixed small-vehicle label, whatever the plate.
                replaceContent = "<" + dynamicKey + ">" + "小型车" + "</" + dynamicKey + ">";
                break;
            // <D2>剩余车位数</D2>
            case "D2":
                // The free-space count is read from the DAO each time a D2 token is seen.
                int count = parkFreespaceDao.selectParkFree(parkId);
                dynamicKey = "D2";
                replaceContent = "<" + dynamicKey + ">" + count + "</" + dynamicKey + ">";
                break;
            // <D3>车牌</D3>
            case "D3":
                dynamicKey = "D3";
                replaceContent = "<" + dynamicKey + ">" + plateNum + "</" + dynamicKey + ">";
                break;
            // <D4>车辆属性</D4>
            case "D4":
                dynamicKey = "D4";
                // The label starts from the plate type's name; a monthly result code forces the
                // monthly label, and other codes are refined by the month-card or store-card
                // lookups below.
                String newType = PlateTypeEnum.getName(type);
                if (resultCode.equals(FlowCondition.ResultCode.月卡车)) {
                    // 如果是月卡车，就显示月卡车
                    newType = PlateTypeEnum.月卡车.name();
                } else {
                    //如果是 月卡车 就追加根据des判断是否过期车
                    if (PlateTypeEnum.月卡车.getType().equals(type)) {
                        // For a monthly plate whose result code is not 月卡车, the current month-card
                        // status decides the label: only an active card keeps the monthly label.
                        Integer regionId = para.get("regionId") == null ? null : (Integer) para.get("regionId");
                        ObjectResponse<MonthDetailDto> infoObjectResponse = monthCarService.getMonthCarDetail(parkId, plateNum, regionId);
                        if (ResultTools.isSuccess(infoObjectResponse)) {
                            MonthDetailDto dto = infoObjectResponse.getData();
                            MonthDetailDto.MonthType monthType = dto.getMonthType();
                            // 月卡车、非月卡车、过期月卡车、过期临时车、多车多位(过期了已判定是多位多车)
                            switch (monthType) {
                                case 月卡车:
                                    newType = PlateTypeEnum.月卡车.name();
                                    break;
                                default:
                                    newType = PlateTypeEnum.临时车.name();
                                    break;
                            }
                        }else {
                            // A failed month-card lookup falls back to the temporary label.
                            newType = PlateTypeEnum.临时车.name();
                        }
                    } else {
                        // 如果是储值车，就显示储值车
                        boolean isStoreCardCar = "200".equals(storeCardService.getValidStoreCards(plateNum, parkId).getCode());
                        newType = isStoreCardCar ? PlateTypeEnum.储值卡车.name() : PlateTypeEnum.getName(type);
                    }
                }
                replaceContent = "<" + dynamicKey + ">" + newType + "</" + dynamicKey + ">";
                break;
            // <D5>有效期</D5>
            case "D5":
                // D5 shows days only for monthly plates or monthly and expired-card results; when
                // "days" is missing from para the token becomes an empty string.
                if (type.equals(PlateTypeEnum.月卡车.getType()) || resultCode.equals(FlowCondition.ResultCode.月卡车) || resultCode.equals(FlowCondition.ResultCode.过期卡)) {
                    dynamicKey = "D5";
                    Integer days = (Integer) para.get("days");
                    if (days != null) {
                        replaceContent = "<" + dynamicKey + ">" + days + "</" + dynamicKey + ">";
                    }
                }
                break;
            // <D6>停车时长</D6>
            case "D6":
                dynamicKey = "D6";
                // para must hold "parkTime" as a Long, which is written as is.
                Long parkTime = (Long) para.get("parkTime");
                replaceContent = "<" + dynamicKey + ">" + parkTime + "</" + dynamicKey + ">";
                break;
            // <D7>费用</D7>（以角为单位）
            case "D7":
                dynamicKey = "D7";
                // para must hold "fee" as a numeric String, which is scaled to tenths and
                // truncated; for example "3.14" gives 31.4 and then 31.
                int fee = (int) (Float.parseFloat((String) para.get("fee")) * 10);
                replaceContent = "<" + dynamicKey + ">" + fee + "</" + dynamicKey + ">";
                break;
            default:
                // Tokens that are not known keys become self-closing tags, for example "abc"
                // becomes "<abc/>".
                replaceContent = "<" + dynamicValue + "/>";
                break;
        }
        return replaceContent;
    }
}
