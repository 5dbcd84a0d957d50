/*
 * Holds four values for one in-park vehicle record, each set and read through plain accessors with
 * no checks or derived state; equals and hashCode are not overridden, so two records compare by
 * object identity.
 */
package com.ellerix.datacenter.domain.response.p2c;

import java.io.Serializable;

/**
 * 类描述：在场车辆信息响应
 *
 */
public class QueryInparkResponse implements Serializable {

	private String plateNum;

	private String orderNum;

	/**
	 * Held as text, so no parsing or time-zone handling happens here.
	 */
	private String enterTime;

	private Integer type;

	@Override
	public String toString() {
		return "QueryInparkResponse(plateNum=" + this.getPlateNum() + ", orderNum=" + this.getOrderNum() + ", enterTime=" + this.getEnterTime() + ", type=" + this.getType() + ")";
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setEnterTime(String enterTime) {
		this.enterTime = enterTime;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getEnterTime() {
		return enterTime;
	}

	public Integer getType() {
		return type;
	}
	
	
}
