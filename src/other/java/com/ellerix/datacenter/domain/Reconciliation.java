/*
 * Plain Lombok data holder for one park's reconciliation figures on a report date, with matching
 * local and platform sets of count and BigDecimal amount fields.
 */
package com.ellerix.datacenter.domain;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * <p>
 *  Entity类
 * </p>
 *
 */
@Data
public class Reconciliation {

    private static final long serialVersionUID=1L;

    private Integer id;

    private Long parkId;

    private String reportDate;

    private Integer localCount;
    /**
     * Lombok's equals compares these via BigDecimal.equals, so 1.0 and 1.00 differ; use compareTo
     * for amount checks.
     */
    private BigDecimal localPriceTotal;
    private BigDecimal localPricePaid;
    private BigDecimal localPriceDiscount;
    private BigDecimal localActualCash;
    private BigDecimal localRedpackRet;

    private Integer platformCount;
    private BigDecimal platformPriceTotal;
    private BigDecimal platformPricePaid;
    private BigDecimal platformPriceDiscount;
    private BigDecimal platformActualCash;
    private BigDecimal platformRedpackRet;

    private Integer result;

    private Date createTime;
    private Date updateTime;
}
