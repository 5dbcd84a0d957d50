package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ChannelRulesRequest {

    /**
     * 支持泊车 支持/不支持	1支持0不支持
     */
    private Integer issupTempcar;

    /**
     * 允许无牌车入 允许/不允许	1允许0不允许
     */
    private Integer isAllowNocardrun;

    /**
     * 入场车牌模糊匹配 开启/关闭	1开启0关闭
     */
    private Integer vagueInfo;

    /**
     * 免费停车 开启/关闭 1开启0关闭
     */
    private Integer freetime;

    /**
     * 缴费后是否免费 开启/关闭	1开启0关闭
     */
    private Integer isfreeAfterpay;

    /**
     * 内部车免费 开启/关闭	1开启0关闭
     */
    private Integer isfreeSpecialcar;

    /**
     * 支持异常分管理 支持/不支持	1支持0不支持
     */
    private Integer issupAbmanage;

    /**
     * 支持图片回传 支持/不支持	1支持0不支持
     */
    private Integer isupimage;

    /**
     * 允许黄牌车入 允许/不允许	1允许0不允许
     */
    private Integer isAllowYellowcarrun;

    /**
     * 入场单缓存时间 单位时间	小时
     */
    private Integer cacheExpires;
}
