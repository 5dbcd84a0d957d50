/*
 * Records a gate lift raised outside the normal flow. The channel, lift time, open type, open
 * reason and entry/exit type are marked required. The order, plate, operator account and image
 * references are optional. Every field is a boxed or String type, so unset values read as null.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class ExceptionOpenRequest {
    private String orderId;
    private String plateNum;
    @NotNull
    private String channelId;
    @NotNull
    private Long liftTime;
    @NotNull
    private Integer openType;
    @NotNull
    private Integer openReason;
    @NotNull
    private Integer enexType;
    /**
     * operAccount, openImage and fileId are optional, so a lift can be reported without an
     * operator or any image reference.
     */
    private String operAccount;
    private String openImage;
    private String fileId;

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setPlateNum(final String plateNum) {
        this.plateNum = plateNum;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    public void setLiftTime(final Long liftTime) {
        this.liftTime = liftTime;
    }

    public void setOpenType(final Integer openType) {
        this.openType = openType;
    }

    public void setOpenReason(final Integer openReason) {
        this.openReason = openReason;
    }

    public void setEnexType(final Integer enexType) {
        this.enexType = enexType;
    }

    public void setOperAccount(final String operAccount) {
        this.operAccount = operAccount;
    }

    public void setOpenImage(final String openImage) {
        this.openImage = openImage;
    }

    public void setFileId(final String fileId) {
        this.fileId = fileId;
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

    public Long getLiftTime() {
        return this.liftTime;
    }

    public Integer getOpenType() {
        return this.openType;
    }

    public Integer getOpenReason() {
        return this.openReason;
    }

    public Integer getEnexType() {
        return this.enexType;
    }

    public String getOperAccount() {
        return this.operAccount;
    }

    public String getOpenImage() {
        return this.openImage;
    }

    public String getFileId() {
        return this.fileId;
    }

    @Override
    public String toString() {
        // Includes every field, optional ones too, in declaration order. Missing values print as
        // null.
        return "ExceptionOpenRequest(orderId=" + this.getOrderId() + ", plateNum=" + this.getPlateNum() + ", channelId=" + this.getChannelId() + ", liftTime=" + this.getLiftTime() + ", openType=" + this.getOpenType() + ", openReason=" + this.getOpenReason() + ", enexType=" + this.getEnexType() + ", operAccount=" + this.getOperAccount() + ", openImage=" + this.getOpenImage() + ", fileId=" + this.getFileId() + ")";
    }
}
