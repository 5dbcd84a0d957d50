/*
 * Holds one reconciliation detail row that pairs a parking order's locally recorded amounts with
 * the platform's amounts for the same payment, along with the platform's trade number, pay time,
 * channel and way. Lombok's @Data generates accessors, equals, hashCode and toString over all
 * fields, so two rows with amounts such as 1.0 and 1.00 are not equal, because BigDecimal equality
 * also compares scale.
 */
package com.ellerix.datacenter.domain.vo.common;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 对账明细实体
 */
@Data
public class ReconciliationVo {
    /**
     * As a wrapper type, the id stays null until it is set.
     */
    private Integer id;
    /**
     * 对账日期
     */
    private String reportDate;
    /**
     * 停车场ID
     */
    private Long parkId;
    /**
     * 车牌号
     */
    private String plateNum;
    /**
     * 本地订单号
     */
    private String orderNum;
    /**
     * 流水号
     */
    private String tradeNo;
    /**
     * 本地-订单总金额
     */
    private BigDecimal localPriceTotal;
    /**
     * 本地-已支付金额
     */
    private BigDecimal localPricePaid;
    /**
     * 本地-优惠金额
     */
    private BigDecimal localPriceDiscount;
    /**
     * 本地-闪付
     */
    private BigDecimal localActualCash;
    /**
     * 本地-红包还回
     */
    private BigDecimal localRedpackRet;
    /**
     * 平台-实付金额
     */
    private BigDecimal paidPrice;
    /**
     * 平台-总金额
     */
    private BigDecimal totalPrice;
    /**
     * 平台-总优惠
     */
    private BigDecimal discountPrice;
    /**
     * 平台-闪付
     */
    private BigDecimal actualCash;
    /**
     * 平台-红包减免
     */
    private BigDecimal redpackRet;
    /**
     * 平台-流水号
     */
    private String pfTradeNo;
    /**
     * 平台-支付时间
     */
    private Integer pfPayTime;
    /**
     * 平台-支付渠道
     */
    private Integer pfPayChannel;
    /**
     * 平台-支付方式
     */
    private Integer pfPayWay;
}
