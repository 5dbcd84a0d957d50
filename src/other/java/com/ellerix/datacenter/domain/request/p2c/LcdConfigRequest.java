package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import com.ellerix.datacenter.base.Request;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: lcd配置请求参数
 **/
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class LcdConfigRequest extends Request implements Serializable {

    /** 车道编号. */
    @NotNull
    private Integer lineNum;

    /** 月卡即将过期时，提前剩余天数提示数. */
    private Integer remainDaysMc;

    /** 月卡过期多少天后不允许入场. */
    @NotNull
    private Integer expireDaysMc;

    /**
     * 月卡是否已经过期.
     */
    @Deprecated
    private Integer isExpireMc;

    /** 恢复默认时间. */
    @NotNull
    private Integer restoreDefaultTime;

    /** 音量值. */
    @NotNull
    private Integer volumeValue;

    /** 静音时段开关. */
    @NotNull
    private Integer quietHoursSwitch;

    /** 静音时段起始时间点. */
    private String quietStartTime;

    /** 静音时段结束时间点. */
    private String quietEndTime;

    /** 静音时段静音值. */
    private Integer quietVolumeValue;

    /** 系统启用限制通行车牌开关 0-允许, 1-禁止. */
    private Integer limitType;

    /** 可通行车牌号. */
    private String limitDriveNum1;

    /** 可通行车牌号. */
    private String limitDriveNum2;

    /** 可通行车牌号. */
    private String limitDriveNum3;

    /** 可通行车牌号. */
    private String limitDriveNum4;

    /** 可通行车牌号. */
    private String limitDriveNum5;

    /** 停车场名称. */
    private String parkName;

    /** 车位数. */
    private Integer freeSpace;

    /** 入口空闲车位数显示(若-1,则不下发该语音) 可用车位数量红色显示. */
    private String entraceFreePerLineColor;

    /**
     * 入口空闲车位数显示(若-1,则不下发该语音) 0-不显示, 1-车位不变时语音提示, 2-车位不变时显示 3-红色 4-绿色 5-红色下移 6-绿色下移 7-绿色本地播报 8-本地播报，模组显示.
     */
    private Integer entraceFreeShowType;

    /** 入口空闲车位数显示(若-1,则不下发该语音) 可用车位数量绿色显示. */
    private String enterPerLineColor;

    /**
     * 入口空闲车位数显示(若-1,则不下发该语音) 0-不显示, 1-车位不变时语音提示, 2-车位不变时显示 3-红色 4-绿色 5-红色下移 6-绿色下移 7-绿色本地播报 8-本地播报，模组显示.
     */
    private Integer enterShowType;

    /** 出口空闲车位数显示(若-1,则不下发该语音) 可用车位数量红色显示. */
    private String exitFreePerLineColor;

    /**
     * 出口空闲车位数显示(若-1,则不下发该语音) 0-不显示, 1-车位不变时语音提示, 2-车位不变时显示 3-红色 4-绿色 5-红色下移 6-绿色下移 7-绿色本地播报 8-本地播报，模组显示.
     */
    private Integer exitFreeShowType;

    /** 出口空闲车位数显示(若-1,则不下发该语音) 可用车位数量绿色显示. */
    private String exitPerLineColor;

    /**
     * 出口空闲车位数显示(若-1,则不下发该语音) 0-不显示, 1-车位不变时语音提示, 2-车位不变时显示 3-红色 4-绿色 5-红色下移 6-绿色下移 7-绿色本地播报 8-本地播报，模组显示.
     */
    private Integer exitShowType;

    /** 动态二维码链接. */
    private String dynamicQR;

    /** 黑名单提示 0不提示 1提示. */
    private Integer blackCar;

    /** 亮度集合. */
    @NotNull
    private List<BrightnessControl> brightnessControl;

    /** 显示 界面配置集合. */
    @NotNull
    private List<ShowConfig> showConfig;

    /** 声音配置集合. */
    @NotNull
    private List<SoundConfig> soundConfig;

    /** 构建特定版本参数，版本9及以上不再下发月卡是否过期. */
    @Override
    public Request buildByVersion(String version) {
        // Versions are compared by their P2cVersionEnum index rather than as strings, so 版本9 and
        // every version with a higher index lose the month-card expiry flag, while lower versions
        // keep it.
        if (P2cVersionEnum.版本9.getIndex() <= P2cVersionEnum.getIndex(version)) {
            // This clears the field on this request itself. After a call for version 9 or above,
            // later calls for older versions also send it as null.
            setIsExpireMc(null);
        }
        // The same instance is returned rather than a copy, so the caller and this object share
        // every change made above.
        return this;
    }

    /** 显示界面配置. */
    @Setter
    @Getter
    @ToString
    public class ShowConfig implements Serializable {

        /** 场景. */
        @NotNull
        private Integer showScene;

        /** 显示内容. */
        @NotNull
        private String content;
    }

    /** 亮度控制. */
    @Setter
    @Getter
    @ToString
    public class BrightnessControl implements Serializable {

        /** 起始时间点. */
        @NotNull
        private String startTimePoint;

        /** 终止时间点. */
        @NotNull
        private String endTimePoint;

        /** 亮度值. */
        @NotNull
        private Integer brightnessVal;
    }

    /** 声音配置. */
    @Setter
    @Getter
    @ToString
    public class SoundConfig implements Serializable {

        /** 场景. */
        @NotNull
        private Integer sayScene;

        /** 语音内容. */
        @NotNull
        private String content;
    }

    /** 场景枚举类. */
    public enum SceneEnum {

        /**
         * Scene numbers run from 1 to 15 in declaration order, so ordinal() + 1 equals scene only
         * while this order and numbering are kept. Add new scenes at the end with the next unused
         * number.
         */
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

        public int scene;

        SceneEnum(int scene) {
            this.scene = scene;
        }

    }

}
