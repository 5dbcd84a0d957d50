package com.ellerix.datacenter.domain.request.pnc;

import lombok.Data;

import java.util.List;

/**
 * @description 通道屏配置
 **/
@Data
public class LcdConfigRequest {

    /**
     * 车道数
     */
    protected Integer lineNum;

    /**
     * 入场空闲车位大于多少禁止短停车在场相同车牌入场
     */
    protected Integer remainDaysMc;

    /**
     * 预剩余几天提醒月卡到期
     */
    protected Integer expireDaysMc;

    /**
     * 预剩余几天提醒包月到期
     */
    protected Integer expireDaysMonth;

    /**
     * 出入口黑名单车辆限制
     */
    protected Integer blackCar;

    /**
     * 入口限高限宽功能状态1屏蔽，2启用，3常开，4常关
     */
    protected Integer entranceFreeLayout;

    /**
     * 入口道闸落杆后道闸开启延时1秒，2不延时，3延时1秒
     */
    protected Integer enterLayout;

    /**
     * 出口限高限宽功能状态1屏蔽，2启用，3常开，4常关
     */
    protected Integer exitFreeLayout;

    /**
     * 出口道闸落杆后道闸开启延时1秒，2不延时，3延时1秒
     */
    protected Integer exitLayout;

    /**
     * 多少分钟后通道屏幕恢复默认内容
     */
    protected Integer restoreDefaultTime;

    /**
     * 音量
     */
    protected Integer volumeValue;

    /**
     * 静音时段开关
     */
    protected Integer quietHoursSwitch;

    /**
     * 静音开始时间
     */
    protected String quietStartTime;

    /**
     * 静音结束时间
     */
    protected String quietEndTime;

    /**
     * 静音音量
     */
    protected Integer quietVolumeValue;

    /**
     * 转出限制车辆范围，1禁止整个车牌在场入场，2禁止整个车牌在场出场，3禁止相同车牌在场入场
     */
    protected Integer limitType;

    /**
     * 车牌号码1
     */
    protected String limitDriveNum1;

    /**
     * 车牌号码2
     */
    protected String limitDriveNum2;

    /**
     * 车牌号码3
     */
    protected String limitDriveNum3;

    /**
     * 车牌号码4
     */
    protected String limitDriveNum4;

    /**
     * 车牌号码5
     */
    protected String limitDriveNum5;

    /**
     * 亮度设置
     */
    protected List<BrightnessConfig> lcdBrightness;
    /**
     * 显示设置
     */
    protected List<DisplayConfig> lcdShow;

    /**
     * 语言提示
     */
    protected List<TipsConfig> lcdTips;

    /**
     * 通道屏语音编码
     */
    protected List<SoundCodeConfig> lcdSoundcode;

    /**
     * 通道屏语音配置
     */
    protected List<SoundConfig> lcdSound;

    /**
     * 亮度信息
     */
    @Data
    public static class BrightnessConfig {

        /**
         * 开始时间点
         */
        protected String startTimePoint;
        /**
         * 结束时间点
         */
        protected String endTimePoint;
        /**
         * 亮度值
         */
        protected Integer brightnessVal;
        /**
         * 排序
         */
        protected Integer sort;

    }

    /**
     * 显示信息
     */
    @Data
    public static class DisplayConfig {

        /**
         * 显示类型
         */
        protected Integer displayType;
        /**
         * 第几行
         */
        protected Integer rowNum;
        /**
         * 内容颜色
         */
        protected Integer rowColor;
        /**
         * 动态内容，显示类型为动态才有，{plateNo}=车牌号码，{enterTime}=进入时间等
         */
        protected String dynamicContent;
        /**
         * 自定义内容，显示类型为自定义才有传
         */
        protected String customContent;

    }

    /**
     * 语言提示信息
     */
    @Data
    public static class TipsConfig {

        /**
         * 入口，临时车进入,特殊车(不可用加密设置)
         */
        protected String enterTmpSpecial;
        /**
         * 入口，包月车进入(不可用加密设置)
         */
        protected String enterMonthVip;
        /**
         * 入口，入场不允许临停车再次入场(不可用加密设置)
         */
        protected String enterNotAllowTmpRun;
        /**
         * 入口，同一车牌一车多驶进入(不可用加密设置)
         */
        protected String enterMultiParkCar;
        /**
         * 入口，黑名单车(不可用加密设置)
         */
        protected String enterBlackCar;
        /**
         * 入口，包期车辆到期(不可用加密设置)
         */
        protected String enterMonthExpire;
        /**
         * 入口，停车场车位已满(不可用加密设置)
         */
        protected String enterNoParkingSpace;
        /**
         * 入口，不允许临停车离场后再次进入(不可用加密设置)
         */
        protected String enterNotAllowNocarRun;
        /**
         * 出口，支付（默认支付{cashsum}元，逃费{escapeSum}元，共需支付{allSum}元按#确认）
         */
        protected String exitPay;
        /**
         * 出口，出场开闸（默认请缓行）{notcar}
         */
        protected String exitOpenGate;
        /**
         * 出口，无入场信息（默认入场{oncarfull}）
         */
        protected String exitNoEnterinfo;
        /**
         * 出口，非法车牌（默认中文音：入场{offcarfull}）
         */
        protected String exitNoCarplate;

    }

    /**
     * 语音编码信息
     */
    @Data
    public static class SoundCodeConfig {

        /**
         * 语音代码（1-999）
         */
        protected String soundCode;
        /**
         * 内容
         */
        protected String content;
        /**
         * 类型：1提示语  2广告语 3欢迎光临 4入口单次免费 5故障提醒  6出口降价
         */
        protected Integer type;
        /**
         * 是否自定义 0否，1是
         */
        protected Integer isCustom;
        /**
         * 自定义声音路径（是否自定义为1才传）
         */
        protected String customSoundPath;

    }

    /**
     * 语音配置
     */
    @Data
    public static class SoundConfig {
        /**
         * 语音类型：1欢迎光临、2 预留满、3收费、 4禁止临待车二次进入、 5包月即将到期、 6车未入场、 7月租得提前、 8 临召待超时，10大车下去请绕行、 15 无牌车报警
         */
        protected Integer soundType;
        /**
         * 语音内容，可替换：{中文车牌}欢迎光临、有空位、不允许二次进入，是否收费(N;M)，禁止逆行，包月车免费￥M半小时，{车牌数字}，{大车下去请绕行}，{预留满}
         */
        protected String contentPattern;
    }

}
