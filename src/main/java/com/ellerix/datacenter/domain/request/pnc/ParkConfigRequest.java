package com.ellerix.datacenter.domain.request.pnc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description: 停车场配置请求类
 **/
@ToString
@Setter
@Getter
public class ParkConfigRequest {

    /** 停车场名称 中文 **/
    private String parkName;

    /** 操作类型：1增加 2修改 3删除  **/
    private Integer operType = 1;

    /** 总车位数 **/
    private Integer totalPark;

    /** 收费费车位数 **/
    private Integer freePark;

    /** 协议字段  免费转收费设置 单位 分钟**/
    private Integer switchFeeTime;

    /** 协议字段  是否允许中场临时车自助缴费 0不允许 1允许 默认是 **/
    private Integer isMidfield;

    /** 协议字段  空闲时间免费状态  1停车场内允许 2停车场外不允许 3无限制 等同于免费转收费设置为 -1时 **/
    private Integer freeTimeStatus;

    /** 协议字段  计费精度 0向下取整 1四舍五入 2向上取整  等同于 是否向下取整 **/
    private Integer bilPrecision;

    /** 协议字段  补时模式0-停车时间和梯度取整系数都不补时（默认） 1-停车时间补时但梯度系数不补时 2-停车时间不补时 梯度系数补时 **/
    private Integer isFillTime;

    /** 协议字段  是否开启四舍五入  0否 1是。默认为1 （随计费精度，因为现在只有0、2时是进一，所以此字段为收费金额自动取整，只支持四舍五入，不需开） **/
    private Integer isRounding;

    /** 协议字段 是否支付后免费出场 1允许 0不允许 默认是1 **/
    private Integer isFreeAfterPay;

    /** 协议字段  超时计费类型  1 超时收全费，0 超时每满(超时收费时长 )收一次费，按照  计费收取费用 默认为1 超时部分不管多少分钟全部收一次费用 **/
    private Integer overTimeBillType;

    /**  协议字段   是否允许单次通行费释放 1允许 0不允许 默认是1 单次通行费释放是对于逐次收费的一种优惠手段，**/
    private Integer isAllowFreeTmonce;

    /** 协议字段 是否定额收费   **/
    private Integer isFixedFee;

    /** 协议字段  收费100-200元 200-400元 **/
    private Integer fixedFeeValue;

    /** 协议字段 计费算法版本号 默认是1 2.0的版本是2**/
    private Integer billVersion = 1;

    /** 无人值守设置无感支付开关 **/
    private Integer isEpayMent;

    /** 无人值守设置是否共用exitRfid 普通用户0 无人值守1 **/
    private Integer epayMentType;

    /** 第三方平台设置无感支付开关 **/
    private Integer isNosenPayMent;

    /** 第三方平台支付参数 固定配分 1 跟临时车一样  **/
    private Integer nosenPayMentType;

    /** 币种  元：CNY 韩元：KOR  **/
    private String monetaryUnit;

    /** 是否免费操作时间同步释放进场时间 0是 1不是**/
    private Integer isReleaseFreetm;

    /**  是否开启车型大小免费车，默认为0 关闭**/
    private Integer isFreeSpecialCar;

    /** 是否停车场满禁止进场 1禁止 0不禁止 **/
    private Integer isFullForbidEnter;

    /**  停车场满百分之多少时禁止进场**/
    private Integer fullEmptyNum;

    /** 是否免费车不需要输入车位费 1需要 0不需要 **/
    private Integer isCarDcount;

    /** 访客车里是否收费 默认 1 不收费 **/
    private Integer visitIscharge;

    /** 认证  无牌车出入场是否需要校验重复出入 默认0 不校验 **/
    private Integer isNoplateRepeatenter;

    /**  认证 是否多车 1 是 0 否  默认 1 多车 **/
    private Integer isMultipleVehicles = 1;

    /** 协议字段   多车控制类型  单位分钟 0-60分钟 **/
    private Integer multipleTime = 0;

    /** 多车收费类型：0.互斥收费（默认）、1.累计收费 、2.实时收费  **/
    private Integer multipleBillType;

    /** 是否上传物理云图片  **/
    private Integer isUpImage = 1;

    /** 协议字段  是否同步业务数据到停车场出入口字段 默认 1 开启 **/
    private Integer isSynDataToOut;

    /** 协议字段  双重通行间隔时长（单位：秒）0-60  默认0不开启 **/
    private Integer dualCameraTime;

    /** 协议字段  屏幕类型 默认 0  0:双屏    1:大屏**/
    private Integer screenType;

    /** 协议字段  控制卡好模式 默认 0 韦根**/
    private Integer ctrlCardModel;

    /** 协议字段  是否支持中文转语音 0 不支持 1支持 **/
    private Integer isSupportTTS;

    /** 协议字段  是否停车场内外通过 默认 0 不通过 1：通过 **/
    private Integer isInOutPass;

    /** 协议字段 入口无牌过闸时长 单位 S  一般是10秒钟**/
    private Integer enexMinTime;

    /** 协议字段 出口无牌过闸时长 单位 S 一般是5秒钟 **/
    private Integer exenMinTime;

    /** 省份 **/
    private String provinceName;

    /** 优惠给的免费时长单位 分钟 **/
    private Integer discountFreeTime;

    /** 是否内部消化费用0否 1是 **/
    private Integer secretFree = 1000;

    /**是否有来访车 0无 1：有 **/
    private Integer isVisit = 1;

    /** 月卡车满不满禁止进场 0不禁止 1禁止  默认是0**/
    private Integer isFullForbidMonthEnter;

    /**  vip车满不满禁止进场 0不禁止 1禁止 **/
    private Integer isFullForbidVIPEnter;

    /** 预约车满不满禁止进场 0不禁止 1禁止  默认是1**/
    private Integer isFullForbidReservEnter;

    /** 储值车满不满禁止进场 0不禁止 1禁止  默认是0**/
    private Integer isFullForbidStoreEnter;

    /** 是否开启定额收费功能开启后请求告知台收费1-2000元 **/
    private Integer fixedFeeValueBig;

    /**  无牌车是否校验北京沪牌限制 0不校验 1校验 **/
    private Integer isNocardCheck;
}
