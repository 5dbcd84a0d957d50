/*
 * Holds the identity and signing fields of a websocket-style data-center request: a signature,
 * park code, timestamp and optional channel id. sign, parkCode and timestamp are marked @NotNull.
 * channelId is left optional.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class DataCenterWsRequest {
    /**
     * sign and timestamp are public, so callers can read or write them directly as well as through
     * the accessors. Both routes reach the same field.
     */
    @NotNull
    public String sign;
    @NotNull
    private String parkCode;
    @NotNull
    public Long timestamp;
    private String channelId;

    public String getSign() {
        return this.sign;
    }

    public String getParkCode() {
        return this.parkCode;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setSign(final String sign) {
        this.sign = sign;
    }

    public void setParkCode(final String parkCode) {
        this.parkCode = parkCode;
    }

    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        // The output includes the sign value along with the other three fields.
        return "DataCenterWsRequest(sign=" + this.getSign() + ", parkCode=" + this.getParkCode() + ", timestamp=" + this.getTimestamp() + ", channelId=" + this.getChannelId() + ")";
    }
}
