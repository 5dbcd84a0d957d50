/*
 * Carries a payment display for a channel and order: a QR code URL, a notice message and a show
 * text. All five fields carry @NotNull, and the hand-written accessors store and return values
 * unchanged.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class RobotShowPayInfoRequest {

    @NotNull
    private String channelId;
    @NotNull
    private String orderId;
    @NotNull
    private String qrCodeUrl;
    /**
     * Unlike RobotpayResultRequest, this request also names the order and has a separate show text
     * besides the notice.
     */
    @NotNull
    private String noticeMsg;
    @NotNull
    private String show;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getShow() {
        return show;
    }
}
