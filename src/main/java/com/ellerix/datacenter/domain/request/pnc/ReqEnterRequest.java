/*
 * Holds a vehicle's entry on a channel: plate number, entry time, car type and description,
 * exposed through hand-written getters and setters that do no checks.
 */
package com.ellerix.datacenter.domain.request.pnc;

public class ReqEnterRequest {

    private String channelId;
    private String plateNum;
    /**
     * Boxed Long, so an unset entry time stays null rather than zero; carType below behaves the
     * same way.
     */
    private Long enterTime;
    private Integer carType;
    private String carDesc;

    public String getChannelId() {
        return channelId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public Long getEnterTime() {
        return enterTime;
    }

    public Integer getCarType() {
        return carType;
    }

    public String getCarDesc() {
        return carDesc;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setEnterTime(Long enterTime) {
        this.enterTime = enterTime;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public void setCarDesc(String carDesc) {
        this.carDesc = carDesc;
    }
}
