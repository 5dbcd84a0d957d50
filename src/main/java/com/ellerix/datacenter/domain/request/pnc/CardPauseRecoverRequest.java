/*
 * Mutable holder for a card pause or recover request: the operation type, the card number, a
 * validity window, a separate month end date, and the operator account and timestamp. Every field
 * is a boxed type or a String and starts null. Each getter returns the stored value unchanged,
 * with no checks or conversion, and dates stay strings in whatever format the sender used.
 */
package com.ellerix.datacenter.domain.request.pnc;

public class CardPauseRecoverRequest {

    private Integer cardOperType;       // 卡片操作类型
    private String cardId;              // 卡号
    private String startDate;           // 开始有效日期
    private String endDate;             // 有效期结束日期
    /**
     * Kept apart from endDate; nothing here links the two or checks their order.
     */
    private String monthEndDate;
    private String operAccount;         // 操作账号
    /**
     * A boxed Long, so a missing timestamp reads as null rather than zero; its unit is not fixed
     * here.
     */
    private Long operTime;              // 操作时间戳

    public Integer getCardOperType() {
        return cardOperType;
    }

    public String getCardId() {
        return cardId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMonthEndDate() {
        return monthEndDate;
    }

    public String getOperAccount() {
        return operAccount;
    }

    public Long getOperTime() {
        return operTime;
    }

    public void setCardOperType(final Integer cardOperType) {
        this.cardOperType = cardOperType;
    }

    public void setCardId(final String cardId) {
        this.cardId = cardId;
    }

    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(final String endDate) {
        this.endDate = endDate;
    }

    public void setMonthEndDate(final String monthEndDate) {
        this.monthEndDate = monthEndDate;
    }

    public void setOperAccount(final String operAccount) {
        this.operAccount = operAccount;
    }

    public void setOperTime(final Long operTime) {
        this.operTime = operTime;
    }
}
