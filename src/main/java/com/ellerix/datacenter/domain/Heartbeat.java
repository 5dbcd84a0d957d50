/*
 * Mutable holder for one heartbeat record: the park id, a device number, a software version
 * string, and the device-reported and server-side times as Long values.
 */
package com.ellerix.datacenter.domain;

public class Heartbeat {
    /**
     * All numeric fields are boxed Long values, so each may be null until it is set.
     */
    private Long id;

    /**
     * 车场id
     */
    private Long parkId;

    /**
     * 车检器本地时间
     */
    private Long localTime;

    /**
     * 服务器时间
     */
    private Long serverTime;

    /**
     * 心跳设备ID
     */
    private String deviceNo;

    /**
     * 软件版本号
     */
    private String versionNum;


    /**
     * Setters store whatever they receive, null included, with no checks or conversions.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setParkId(final Long parkId) {
        this.parkId = parkId;
    }

    public void setLocalTime(final Long localTime) {
        this.localTime = localTime;
    }

    public void setServerTime(final Long serverTime) {
        this.serverTime = serverTime;
    }

    public void setDeviceNo(final String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setVersionNum(final String versionNum) {
        this.versionNum = versionNum;
    }

    public Long getId() {
        return this.id;
    }

    public Long getParkId() {
        return this.parkId;
    }

    public Long getLocalTime() {
        return this.localTime;
    }

    public Long getServerTime() {
        return this.serverTime;
    }

    public String getDeviceNo() {
        return this.deviceNo;
    }

    public String getVersionNum() {
        return this.versionNum;
    }

    /**
     * Prints all six fields; with no equals or hashCode override, two records holding the same
     * values are still different objects and different keys in a hash-based set.
     */
    @Override
    public String toString() {
        return "Heartbeat(id=" + this.getId() + ", parkId=" + this.getParkId() + ", localTime=" + this.getLocalTime() + ", serverTime=" + this.getServerTime() + ", deviceNo=" + this.getDeviceNo() + ", versionNum=" + this.getVersionNum() + ")";
    }
}
