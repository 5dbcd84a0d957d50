/*
 * Bundles what a print request needs for one channel and order: header text, a QR code URL and
 * footer text. Every field carries @NotNull, and the hand-written setters store values as given
 * without checks.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class RobotPrintInfoRequest {
    @NotNull
    private String channelId;
    @NotNull
    private String orderId;
    @NotNull
    private String headMsg;
    /**
     * Kept as a plain string; nothing here parses it or checks that it is a URL.
     */
    @NotNull
    private String qrCodeUrl;
    @NotNull
    private String bottomMsg;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setHeadMsg(String headMsg) {
        this.headMsg = headMsg;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setBottomMsg(String bottomMsg) {
        this.bottomMsg = bottomMsg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getHeadMsg() {
        return headMsg;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getBottomMsg() {
        return bottomMsg;
    }
}
