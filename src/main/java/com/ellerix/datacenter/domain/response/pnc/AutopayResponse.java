/*
 * Holds a trade number and an Integer pay-way code with plain accessors; equality falls back to
 * object identity, and toString shows both fields.
 */
package com.ellerix.datacenter.domain.response.pnc;

/**
 * 类描述：闪付响应
 *
 */
public class AutopayResponse {

    private String tradeNo;

    private Integer payWay;

	public String getTradeNo() {
		return tradeNo;
	}

	public Integer getPayWay() {
		return payWay;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setPayWay(Integer payWay) {
		this.payWay = payWay;
	}

	@Override
	public String toString() {
		return "AutopayResponse(tradeNo=" + this.getTradeNo() + ", payWay=" + this.getPayWay() + ")";
	}
}
