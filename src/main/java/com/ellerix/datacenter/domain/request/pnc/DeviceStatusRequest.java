/*
 * Reports one device's status. deviceNo and deviceStatus are marked required. A failure cause and
 * a wrong-time value are optional.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class DeviceStatusRequest {
    @NotNull
    private String deviceNo;
    @NotNull
    private Integer deviceStatus;
    private String failureCause;
    private Long wrongTime;

    public void setDeviceNo(final String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceStatus(final Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setFailureCause(final String failureCause) {
        this.failureCause = failureCause;
    }

    public void setWrongTime(final Long wrongTime) {
        this.wrongTime = wrongTime;
    }

    public String getDeviceNo() {
        return this.deviceNo;
    }

    public Integer getDeviceStatus() {
        return this.deviceStatus;
    }

    public String getFailureCause() {
        return this.failureCause;
    }

    public Long getWrongTime() {
        // The class does not override toString, so printing an instance gives Object's default
        // class-name-and-hash form, not the field values.
        return this.wrongTime;
    }
}
