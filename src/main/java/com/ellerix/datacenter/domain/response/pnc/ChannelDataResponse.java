/*
 * Holds one vehicle record: order id, plate, an image string, a Long time, two Integer codes, and
 * brand and colour text. Every field is a reference type, so each reads null until its setter is
 * called. equals and hashCode are not overridden, so two records with the same values are still
 * different objects.
 */
package com.ellerix.datacenter.domain.response.pnc;

import java.io.Serializable;

/**
 * 类描述：查询在场车辆信息
 *
 */
public class ChannelDataResponse implements Serializable{
    private String orderId;

	private String plateNum;

	private String image;

	/**
	 * Unlike the entry time in QueryInparkResponse, this time is a Long rather than text; nothing
	 * here fixes its unit.
	 */
	private Long time;

	private Integer type;

	private Integer carType;

	private String carBrand;

	private String carColor;

	public String getOrderId() {
		return orderId;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public String getImage() {
		return image;
	}

	public Long getTime() {
		return time;
	}

	public Integer getType() {
		return type;
	}

	public Integer getCarType() {
		return carType;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setCarType(Integer carType) {
		this.carType = carType;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	@Override
	public String toString() {
		// Every field is printed, including the whole image string.
		return "ChannelDataResponse(orderId=" + this.getOrderId() + ", plateNum=" + this.getPlateNum() + ", image=" + this.getImage() + ", time=" + this.getTime() + ", type=" + this.getType() + ", carType=" + this.getCarType() + ", carBrand=" + this.getCarBrand() + ", carColor=" + this.getCarColor() + ")";
	}
}
