/*
 * Carries one discount record for an order. The record holds the discount's identifiers, type,
 * time, plate number, status, trade number and a start and end time. No field carries @NotNull, so
 * every field may be absent. Each field is a boxed or String type, so a field never set reads as
 * null, not 0.
 */
package com.ellerix.datacenter.domain.request.pnc;

public class DiscountInfoDownRequest {
    /**
     * orderId links the discount to an order. discountNo and discountNumber are separate String
     * fields, and each keeps its own value.
     */
    private String orderId;
    private String discountNo;
    private Integer discountType;
    private String discountNumber;
    /**
     * discountTime, startTime and endTime are boxed Longs and may each be null. Nothing here
     * checks that startTime comes before endTime.
     */
    private Long discountTime;
    private String plateNum;
    /**
     * status is a boxed Integer with no default, so it stays null until setStatus is called.
     */
    private Integer status;
    private String tradeNo;
    private Long startTime;
    private Long endTime;

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setDiscountNo(final String discountNo) {
        this.discountNo = discountNo;
    }

    public void setDiscountType(final Integer discountType) {
        this.discountType = discountType;
    }

    public void setDiscountNumber(final String discountNumber) {
        this.discountNumber = discountNumber;
    }

    public void setDiscountTime(final Long discountTime) {
        this.discountTime = discountTime;
    }

    public void setPlateNum(final String plateNum) {
        this.plateNum = plateNum;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setTradeNo(final String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setStartTime(final Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final Long endTime) {
        this.endTime = endTime;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getDiscountNo() {
        return this.discountNo;
    }

    public Integer getDiscountType() {
        return this.discountType;
    }

    public String getDiscountNumber() {
        return this.discountNumber;
    }

    public Long getDiscountTime() {
        return this.discountTime;
    }

    public String getPlateNum() {
        return this.plateNum;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order through the getters, so an instance with only
        // orderId set shows that value and null for the other nine.
        return "DiscountInfoDownRequest(orderId=" + this.getOrderId() + ", discountNo=" + this.getDiscountNo() + ", discountType=" + this.getDiscountType() + ", discountNumber=" + this.getDiscountNumber() + ", discountTime=" + this.getDiscountTime() + ", plateNum=" + this.getPlateNum() + ", status=" + this.getStatus() + ", tradeNo=" + this.getTradeNo() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ")";
    }
}
