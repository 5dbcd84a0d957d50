/*
 * Mutable holder for one plate entry: a related id, a status code, the plate number and start and
 * end times kept as strings. It has no equals or hashCode, so two instances with identical fields
 * are still unequal.
 */
package com.ellerix.datacenter.domain;

public class VehiclePlate {
    private Long id;
    private Integer relId;
    private Integer status;
    private String plateNum;
    private String startTime;
    private String endTime;

    public void setId(final Long id) {
		this.id = id;
	}

	public void setRelId(final Integer relId) {
		this.relId = relId;
	}

	public void setStatus(final Integer status) {
		this.status = status;
	}

	public void setPlateNum(final String plateNum) {
		this.plateNum = plateNum;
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

	public Integer getRelId() {
		return this.relId;
	}

	public Integer getStatus() {
		return this.status;
	}

	public String getPlateNum() {
		return this.plateNum;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public String getEndTime() {
		return this.endTime;
	}

	/**
	 * Lists all six fields via their getters; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "VehiclePlate(id=" + this.getId() + ", relId=" + this.getRelId() + ", status=" + this.getStatus() + ", plateNum=" + this.getPlateNum() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ")";
	}
}
