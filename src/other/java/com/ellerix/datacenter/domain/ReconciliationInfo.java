/*
 * Pairs five local amount fields with five same-named platform amount fields for one order, plus
 * payment details and a result. Lombok's @Data generates accessors, equals, hashCode and toString
 * from every field.
 */
package com.ellerix.datacenter.domain;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class ReconciliationInfo  {
	
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String reportDate;
	private Long parkId;
	private String plateNum;
	private String orderNum;
	private String LocalOrderNum;
	private String tradeNo;
	/**
	 * BigDecimal equality depends on scale, so the generated equals treats 1.0 and 1.00 as
	 * different values.
	 */
	private BigDecimal localPriceTotal;
	private BigDecimal localPricePaid;
	private BigDecimal localPriceDiscount;
	private BigDecimal localActualCash;
	private BigDecimal localRedpackRet;
	private Integer payChannel;
	private Integer payWay;
	private Integer payTime;

	private BigDecimal platformPriceTotal;
	private BigDecimal platformPricePaid;
	private BigDecimal platformPriceDiscount;
	private BigDecimal platformActualCash;
	private BigDecimal platformRedpackRet;
	
	private Integer result;
	private Date createTime;
	private Date updateTime;
	
}
