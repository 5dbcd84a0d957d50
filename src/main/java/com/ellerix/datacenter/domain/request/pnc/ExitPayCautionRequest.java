/*
 * Names the order, plate and channel that a payment caution at exit refers to. These three are
 * required, and the park code is optional.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class ExitPayCautionRequest {
    private String parkCode;
    @NotNull
    private String orderId;
    @NotNull
    private String plateNum;
    @NotNull
    private String channelId;

    public void setParkCode(final String parkCode) {
        this.parkCode = parkCode;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setPlateNum(final String plateNum) {
        this.plateNum = plateNum;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    public String getParkCode() {
        return this.parkCode;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPlateNum() {
        return this.plateNum;
    }

    public String getChannelId() {
        return this.channelId;
    }

    @Override
    public String toString() {
        // Prints all four fields through the getters. A missing parkCode shows as parkCode=null.
        return "ExitPayCautionRequest(parkCode=" + this.getParkCode() + ", orderId=" + this.getOrderId() + ", plateNum=" + this.getPlateNum() + ", channelId=" + this.getChannelId() + ")";
    }
}
