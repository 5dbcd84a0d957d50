/*
 * Mutable holder for one vehicle operation: a park id, a related id, an operation type, a plate
 * string and start and end times kept as strings. It has no equals or hashCode, so instances
 * compare by identity.
 */
package com.ellerix.datacenter.domain;

public class VehicleOper {
    private Long id;
    private Long parkId;
    private Integer relId;
    private Integer operType;
    /**
     * Held as one String; nothing here splits or validates it.
     */
    private String plateNums;
    private String startTime;
    private String endTime;

    public void setId(final Long id) {
		this.id = id;
	}

	public void setParkId(final Long parkId) {
		this.parkId = parkId;
	}

	public void setRelId(final Integer relId) {
		this.relId = relId;
	}

	public void setOperType(final Integer operType) {
		this.operType = operType;
	}

	public void setPlateNums(final String plateNums) {
		this.plateNums = plateNums;
	}

	public void setStartTime(final String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(final String endTime) {
		this.endTime = endTime;
	}

	public Long getId() {
		return this.id;
	}

	public Long getParkId() {
		return this.parkId;
	}

	public Integer getRelId() {
		return this.relId;
	}

	public Integer getOperType() {
		return this.operType;
	}

	public String getPlateNums() {
		return this.plateNums;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public String getEndTime() {
		return this.endTime;
	}

	/**
	 * Prints every field through its getter; nulls appear as "null".
	 */
	@Override
	public String toString() {
		return "VehicleOper(id=" + this.getId() + ", parkId=" + this.getParkId() + ", relId=" + this.getRelId() + ", operType=" + this.getOperType() + ", plateNums=" + this.getPlateNums() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ")";
	}
}
