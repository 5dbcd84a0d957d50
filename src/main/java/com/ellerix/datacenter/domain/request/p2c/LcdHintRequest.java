/*
 * Holds a plate number, the text to show, the text to say and a QR code link for a display. Unlike
 * HintRequest it has no type field and no defaults, so every field stays null until set. Accessors
 * are hand-written, and toString lists all four fields through the getters.
 */
package com.ellerix.datacenter.domain.request.p2c;

public class LcdHintRequest {

    private String plateNum;

    private String show;

    private String say;

    private String qrCodeUrl;

    @Override
    public String toString() {
        return "LcdHintRequest(plateNum=" + this.getPlateNum() + ", show=" + this.getShow() + ", say=" + this.getSay() + ", qrCodeUrl=" + this.getQrCodeUrl() + ")";
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getPlateNum() {
        return this.plateNum;
    }

    public String getShow() {
        return this.show;
    }

    public String getSay() {
        return this.say;
    }

    public String getQrCodeUrl() {
        return this.qrCodeUrl;
    }
}
