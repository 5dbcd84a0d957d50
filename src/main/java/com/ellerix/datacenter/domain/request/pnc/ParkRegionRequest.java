package com.ellerix.datacenter.domain.request.pnc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description: 停车场区域配置请求类
 **/
@Setter
@Getter
@ToString
public class ParkRegionRequest {

    /** 停车场编号 **/
    private String regionCode;

    /** 停车场名称 **/
    private String regionName;

    /** 操作类型：  1 增加 2 修改 3 删除  **/
    private Integer operType;

    /** 总车位 **/
    private Integer regionTotalPark;

    /** 剩余空位预留，数值万分之几 **/
    private Integer freeSpace;

    /** 区域类型 1-省 2-市 3-县 4-街道 5-道路 6-商圈 7-社区 8-大厦 9-小区 10-车场 **/
    private Integer regionType;

    /** 上一级编号 **/
    private String parentCode;

    /** 蓝牌车收费计算规则 **/
    private String blueCarBill;

    /** 新能源车计算规则 **/
    private String newEnergyCarBill;

    /** 固定车计算规则 **/
    private String fixedCarBill;

    /** 是否子区域 0否 1是 **/
    private Integer isSonRegion;

    /** 黄牌车收费计算规则 **/
    private String yellowCarBill;

    /** 默认车收费计算规则 **/
    private String defaultBill;

    /** 储值卡计算规则 **/
    private String storedCardBill;
}
