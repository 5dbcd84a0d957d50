/*
 * Carries a gate LCD's display and voice settings as one serializable request. Scalar fields cover
 * the gate number, expiry reminders, volume, quiet hours, restricted plates, and per-line text
 * colours and effects. Three lists hold nested entries: brightness entries are keyed by time
 * windows, while display and voice entries are keyed by an integer scene code that SceneEnum
 * lists. @NotNull marks required fields, but nothing here checks them.
 */
package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
public class LcdConfigRequest implements Serializable {

    /**
     * 道闸编号
     */
    @NotNull
    private Integer lineNum;

    /**
     * 临期日期
     */
    private Integer remainDaysMc;

    /**
     * 临期日期
     */
    @NotNull
    private Integer expireDaysMc;

    /**
     * 是否开启月卡临期提醒
     */
    private Integer isExpireMc;

    /**
     * 定时恢复默认界面
     */
    @NotNull
    private Integer restoreDefaultTime;

    /**
     * 音量值
     */
    @NotNull
    private Integer volumeValue;

    /**
     * 夜间时段开关
     */
    @NotNull
    private Integer quietHoursSwitch;

    /**
     * 夜间开始时间
     */
    private String quietStartTime;

    /**
     * 夜间结束时间
     */
    private String quietEndTime;

    /**
     * 夜间语音音量值
     */
    private Integer quietVolumeValue;

    /**
     * 限行模式
     */
    private Integer limitType;

    /**
     * 限行车牌1
     */
    private String limitDriveNum1;

    /**
     * 限行车牌2
     */
    private String limitDriveNum2;

    /**
     * 限行车牌3
     */
    private String limitDriveNum3;

    /**
     * 限行车牌4
     */
    private String limitDriveNum4;

    /**
     * 限行车牌5
     */
    private String limitDriveNum5;

    /**
     * 停车场名称
     */
    private String parkName;

    /**
     * 空闲车位数
     */
    private Integer freeSpace;

    /**
     * 入口空闲车位字体颜色
     */
    private String entraceFreePerLineColor;

    /**
     * 入口空闲车位字体效果
     */
    private Integer entraceFreeShowType;

    /**
     * 入场字体颜色
     */
    private String enterPerLineColor;

    /**
     * 入场字体效果
     */
    private Integer enterShowType;

    /**
     * 出口空闲车位数颜色
     */
    private String exitFreePerLineColor;

    /**
     * 出口空闲车位数字体效果
     */
    private Integer exitFreeShowType;

    /**
     * 出场字体颜色
     */
    private String exitPerLineColor;

    /**
     * 出场字体效果
     */
    private Integer exitShowType;

    /**
     * 动态二维码
     */
    private String dynamicQR;

    /**
     * 黑名单车辆是否允许入场
     */
    private Integer blackCar;

    /**
     * 亮度调整对象列表
     */
    @NotNull
    private List<BrightnessControl> brightnessControl;

    /**
     * 显示信息的设置策略
     */
    @NotNull
    private List<ShowConfig> showConfig;

    /**
     * 语音播报内容的设置策略
     */
    @NotNull
    private List<SoundConfig> soundConfig;

    /**
     * One brightness level applied between a start and end time point; the times are plain
     * strings, so their format and any overlap between windows are left to the reader of the
     * request.
     */
    @Getter
    @Setter
    @ToString
    public static class BrightnessControl implements Serializable {

        /**
         * 开始时间点
         */
        @NotNull
        private String startTimePoint;

        /**
         * 结束时间点
         */
        @NotNull
        private String endTimePoint;

        /**
         * 亮度值
         */
        @NotNull
        private Integer brightnessVal;
    }

    /**
     * Scene codes run from 1 to 15 in declaration order, so each code equals ordinal() + 1; for
     * example, 出场需缴费 is the fourteenth constant, with ordinal 13 and code 14.
     */
    public enum SceneEnum {
        月卡车入场(1),
        其他允许的入场(2),
        月卡车离场(3),
        其他无需缴费的离场(4),
        入口空闲显示(5),
        出口空闲显示(6),
        临时车入场不允许临时车进(7),
        黑名单车辆入场(8),
        其他不允许入场的车辆(9),
        多位多车入场车位占用(10),
        入场月卡过期(11),
        黑名单车出场(12),
        无牌车出场(13),
        出场需缴费(14),
        出场无入场记录(15);

        /**
         * ShowConfig.showScene and SoundConfig.sayScene hold this number rather than the constant,
         * so turning a received code back into a constant means searching values() for a matching
         * scene.
         */
        public int scene;

        SceneEnum(int scene) {
            this.scene = scene;
        }
    }

    /**
     * One display text for one scene; nothing here stops two entries in the list from sharing a
     * scene code.
     */
    @Getter
    @Setter
    @ToString
    public static class ShowConfig implements Serializable {

        /**
         * 显示场景
         */
        @NotNull
        private Integer showScene;

        /**
         * 显示内容
         */
        @NotNull
        private String content;
    }

    /**
     * Mirrors ShowConfig for voice prompts, pairing a scene code with the text to be spoken.
     */
    @Getter
    @Setter
    @ToString
    public static class SoundConfig implements Serializable {

        /**
         * 语音播报场景
         * 场景明细请查看 SceneEnum
         */
        @NotNull
        private Integer sayScene;

        /**
         * 语音播报内容设置策略
         */
        @NotNull
        private String content;
    }
}
