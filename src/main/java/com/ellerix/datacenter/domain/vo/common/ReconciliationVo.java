/*
 * Carries one reconciliation record that sets locally recorded amounts beside platform amounts for
 * the same order and plate, with BigDecimal amounts and platform payment details. Lombok's @Data
 * generates the accessors, equals, hashCode and toString from every field.
 */
package com.ellerix.datacenter.domain.vo.common;

import java.math.BigDecimal;

import lombok.Data;

/**
 *   对账信息
 */
@Data
public class ReconciliationVo {
    /**
     * Boxed Integer, so it stays null until set.
     */
    private Integer id;
    /**
     * Kept as plain text, so no date format is checked or parsed here.
     */
    private String reportDate;
    private Long parkId;
    private String plateNum;

    /**
     * 入口流水号
     */
    private String orderNum;

    /**
     * 平台订单号
     */
    private String tradeNo;

    /**
     * 本地应收金额
     */
    private BigDecimal localPriceTotal;

    /**
     *本地已缴金额
     */
    private BigDecimal localPricePaid;

    /**
     *  本地折扣金额
     */
    private BigDecimal localPriceDiscount;

    /**
     * 本地实缴金额
     */
    private BigDecimal localActualCash;

    /**
     * 本地红包金额
     */
    private BigDecimal localRedpackRet;

    /**
     *平台已缴金额
     */
    private BigDecimal paidPrice;

    /**
     * 平台应收金额
     */
    private BigDecimal totalPrice;

    /**
     *  平台折扣金额
     */
    private BigDecimal discountPrice;

    /**
     * 平台实缴金额
     */
    private BigDecimal actualCash;

    /**
     * 平台红包金额
     */
    private BigDecimal redpackRet;

    /**
     * 平台支付流水号
     */
    private String pfTradeNo;

    /**
     * 平台支付时间
     */
    private Integer pfPayTime;

    /**
     * 平台支付渠道
     */
    private Integer pfPayChannel;

    /**
     * 平台支付方式
     */
    private Integer pfPayWay;

}
