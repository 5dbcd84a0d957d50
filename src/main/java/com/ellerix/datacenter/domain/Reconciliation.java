/*
 * Holds one reconciliation record for a parking lot and report date, pairing the local totals
 * against the platform totals for trip count, amount receivable, paid, discounted, cash received
 * and red-packet return, plus a result code and creation and update times. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, and since no field is final it
 * leaves a no-argument constructor.
 */
package com.ellerix.datacenter.domain;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 对帐管理
 * </p>
 *
 */
@Data
public class Reconciliation  {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Integer id;

    /**
     * 车场编号
     */
    private Long parkId;

    /**
     * 报表日期
     */
    private String reportDate;

    /**
     * 本地-车次总数
     */
    private Integer localCount;

    /**
     * 本地-应收
     */
    private BigDecimal localPriceTotal;

    /**
     * 本地-已收
     */
    private BigDecimal localPricePaid;

    /**
     * 本地-减免
     */
    private BigDecimal localPriceDiscount;

    /**
     * 本地-现金收款
     */
    private BigDecimal localActualCash;

    /**
     * 本地-红包回盟
     */
    private BigDecimal localRedpackRet;

    /**
     * 平台-车次总数
     */
    private Integer platformCount;

    /**
     * 平台-应收
     */
    private BigDecimal platformPriceTotal;

    /**
     * 平台-已收
     */
    private BigDecimal platformPricePaid;

    /**
     * 平台-减免
     */
    private BigDecimal platformPriceDiscount;

    /**
     * 平台-现金收款
     */
    private BigDecimal platformActualCash;

    /**
     * 平台-红包回盟
     */
    private BigDecimal platformRedpackRet;

    /**
     * 对帐结果
     */
    private Integer result;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

}
