/*
 * Holds four discount values with plain accessors; no equals or hashCode is defined, so comparison
 * is by object identity.
 */
package com.ellerix.datacenter.domain.response.pnc;

/**
 * 类描述：优惠响应
 *
 */
public class DiscountInfoResponse {

	private String discountNo;

	private Integer discountType;

	/**
	 * A String separate from discountNo; any numeric meaning has to be parsed by the caller.
	 */
	private String discountNumber;

	/**
	 * Boxed Long, so it reads null when unset, and unboxing it into a long without a check throws
	 * NullPointerException.
	 */
	private Long discountTime;

	public String getDiscountNo() {
		return discountNo;
	}

	public Integer getDiscountType() {
		return discountType;
	}

	public String getDiscountNumber() {
		return discountNumber;
	}

	public Long getDiscountTime() {
		return discountTime;
	}

	public void setDiscountNo(String discountNo) {
		this.discountNo = discountNo;
	}

	public void setDiscountType(Integer discountType) {
		this.discountType = discountType;
	}

	public void setDiscountNumber(String discountNumber) {
		this.discountNumber = discountNumber;
	}

	public void setDiscountTime(Long discountTime) {
		this.discountTime = discountTime;
	}

	@Override
	public String toString() {
		return "DiscountInfoResponse(discountNo=" + this.getDiscountNo() + ", discountType=" + this.getDiscountType() + ", discountNumber=" + this.getDiscountNumber() + ", discountTime=" + this.getDiscountTime() + ")";
	}
}
