/*
 * Carries an entry event for a vehicle without a plate at a park channel. The getters and setters
 * are written by hand and Lombok generates toString. There is no equals or hashCode, so two
 * requests are compared by identity.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.ToString;

import java.io.Serializable;

@ToString
public class NoplateEnterRequest implements Serializable {

    @NotNull
    private String parkCode;
    @NotNull
    private String channelId;
    @NotNull
    private String plateNum;
    @NotNull
    //毫秒 数值
    private Long enterTime;

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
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

    public String getParkCode() {
        return this.parkCode;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getPlateNum() {
        return this.plateNum;
    }

    public Long getEnterTime() {
        return this.enterTime;
    }
}
