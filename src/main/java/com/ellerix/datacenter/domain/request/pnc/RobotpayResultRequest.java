/*
 * Sends a result notice to a channel with a QR code URL and a message; its three fields carry
 * @NotNull, and plain accessors store them as given.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class RobotpayResultRequest {

    @NotNull
    private String channelId;
    /**
     * Held as a plain string with no format check in this class.
     */
    @NotNull
    private String qrCodeUrl;
    @NotNull
    private String noticeMsg;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }
}
