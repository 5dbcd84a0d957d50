/*
 * Holds the LED screen and voice settings sent down to a car park: line count, monthly-card
 * warning thresholds, volume and quiet hours, driving-restriction tail numbers, and three lists of
 * nested records for screen rows, voice prompts and special entry and exit messages. Lombok's
 * @Data supplies getters, setters, equals and hashCode for the outer and nested classes. Because
 * both the outer class and SpecialDisplayConfig write their own toString, Lombok generates no
 * toString for those two.
 */
package com.ellerix.datacenter.domain.request.pnc;

import lombok.Data;

import java.util.List;

/**
 * @Desc 车场LED屏配置下发请求类
 */
@Data
public class LedConfigRequest {
    // 显示行数
    protected Integer ledLineNum;
    // 月卡剩余天数预警天数
    protected Integer ledRemainDaysMc;
    // 月卡过期后显示xx天
    protected Integer ledExpireDaysMc;
    // 黑名单车
    protected Integer ledBlackCar;
    // LED异常恢复默认时间
    protected Integer ledRestoreDefaultTime;
    // 支付规则
    protected Integer ledQrcodeRule;
    // 音量
    protected Integer volumeValue;
    // 禁止鸣叫时段开关
    protected Integer quietHoursSwitch;
    // 开始时间
    protected String quietStartTime;
    // 结束时间
    protected String quietEndTime;
    // 静音时段音量值
    protected Integer quietVolumeValue;
    // 限行配置 0不限行 1周一限行 2周二.....
    protected Integer limitType;
    // 限行尾号1
    protected String limitDriveNum1;
    // 限行尾号2
    protected String limitDriveNum2;
    // 限行尾号3
    protected String limitDriveNum3;
    // 限行尾号4
    protected String limitDriveNum4;
    // 限行尾号5
    protected String limitDriveNum5;
    // 主要LED配置
    protected List<DisplayConfig> ledConfig;
    // 语音配置
    protected List<SoundConfig> soundConfig;
    // 入口特殊情况
    protected List<SpecialDisplayConfig> ledSpecial;

    /**
     * One screen-row entry. Lombok generates its toString, so it prints as
     * "LedConfigRequest.DisplayConfig(displayType=1, ...)" inside the outer toString output.
     */
    @Data
    public static class DisplayConfig {
        // 屏幕的显示类型  1双屏异显  2双屏同显
        protected Integer displayType;
        // 屏幕的类别    1.主屏   2.副屏
        protected Integer rowNum;
        // LED灯颜色
        protected Integer ledColor;
        // 字体大小
        protected Integer fontSize;
        // 对齐方式
        protected Integer alignmentMode;
        // 动态内容
        protected String dynamicContent;
        // 自定义内容
        protected String customContent;

    }

    /**
     * One voice-prompt entry, with the same dynamic and custom text fields as a display entry but
     * no layout fields. Its toString is also generated by Lombok.
     */
    @Data
    public static class SoundConfig {
        // 语音类型
        protected Integer soundType;
        // 动态内容
        protected String dynamicContent;
        // 自定义内容
        protected String customContent;
    }

    /**
     * Each special situation has its own String message. A field that was never set stays null and
     * prints as "null".
     */
    @Data
    public static class SpecialDisplayConfig {
        // 临停特殊情况
        protected String enterTmpSpecial;
        // 月卡车优免提醒
        protected String enterMonthVip;
        // 套餐未匹配提示
        protected String enterNotAllowTmpRun;
        // 重复进场提示
        protected String enterMultiParkCar;
        // 黑名单车提示
        protected String enterBlackCar;
        // 月卡过期提示
        protected String enterMonthExpire;
        // 车位已满
        protected String enterNoParkingSpace;
        // 拒绝未出场重跑车
        protected String enterNotAllowNocarRun;
        // 有入场车卡未支付提示
        protected String exitPay;
        // 车卡免费出场
        protected String exitOpenGate;
        // 无入场车卡已出场提示
        protected String exitNoEnterinfo;
        // 无车牌自定义
        protected String exitNoCarplate;

        /**
         * Lombok sees this method and skips its own toString for the class, so any field added
         * later must be appended here by hand.
         */
        @Override
        public String toString() {
            // Values are read through the getters rather than the fields, so a subclass that
            // overrides a getter changes what is printed.
            return "LedConfigRequest.SpecialDisplayConfig(enterTmpSpecial=" + this.getEnterTmpSpecial() + ", enterMonthVip=" + this.getEnterMonthVip()
              + ", enterNotAllowTmpRun=" + this.getEnterNotAllowTmpRun() + ", enterMultiParkCar=" + this.getEnterMultiParkCar()
              + ", enterBlackCar=" + this.getEnterBlackCar() + ", enterMonthExpire=" + this.getEnterMonthExpire()
              + ", enterNoParkingSpace=" + this.getEnterNoParkingSpace() + ", enterNotAllowNocarRun=" + this.getEnterNotAllowNocarRun()
              + ", exitPay=" + this.getExitPay() + ", exitOpenGate=" + this.getExitOpenGate()
              + ", exitNoEnterinfo=" + this.getExitNoEnterinfo() + ", exitNoCarplate=" + this.getExitNoCarplate() + ")";
        }
    }

    public String toString() {
        // The lists print through List.toString, which calls each element's toString, so nested
        // entries appear inline, for example
        // "soundConfig=[LedConfigRequest.SoundConfig(soundType=2, ...)]", while an unset list
        // prints as "soundConfig=null".
        return "LedConfigRequest(ledLineNum=" + this.getLedLineNum() + ", ledRemainDaysMc=" + this.getLedRemainDaysMc() + ", ledExpireDaysMc=" + this.getLedExpireDaysMc() + ", ledBlackCar=" + this.getLedBlackCar() + ", ledRestoreDefaultTime=" + this.getLedRestoreDefaultTime() + ", ledQrcodeRule=" + this.getLedQrcodeRule() + ", volumeValue=" + this.getVolumeValue() + ", quietHoursSwitch=" + this.getQuietHoursSwitch() + ", quietStartTime=" + this.getQuietStartTime() + ", quietEndTime=" + this.getQuietEndTime() + ", quietVolumeValue=" + this.getQuietVolumeValue() + ", limitType=" + this.getLimitType() + ", limitDriveNum1=" + this.getLimitDriveNum1() + ", limitDriveNum2=" + this.getLimitDriveNum2() + ", limitDriveNum3=" + this.getLimitDriveNum3() + ", limitDriveNum4=" + this.getLimitDriveNum4() + ", limitDriveNum5=" + this.getLimitDriveNum5() + ", ledConfig=" + this.getLedConfig() + ", soundConfig=" + this.getSoundConfig() + ", ledSpecial=" + this.getLedSpecial() + ")";
    }
}
