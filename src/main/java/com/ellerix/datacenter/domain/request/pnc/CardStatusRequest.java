/*
 * Mutable holder for a card's full state: status, card number, plate, owner contact, property and
 * type, validity dates and times, parking spaces, payment, operator and region. Each field has a
 * plain getter and setter that store and return the value unchanged, with no checks, defaults or
 * derived values, so any field never set stays null. Dates, times and money are strings, so
 * parsing, format and precision are left to whoever reads them.
 */
package com.ellerix.datacenter.domain.request.pnc;

public class CardStatusRequest {
    /**
     * An Integer code whose allowed values are not defined in this class.
     */
    private Integer cardStatus;         // 卡状态
    private String cardId;              // 卡号
    private String plateNum;            // 车牌号码
    private String phone;               // 手机号码
    private String cardOwner;           // 卡主
    private Integer cardProperty;       // 卡属性
    /**
     * Validity is split over four strings, startDate and endDate here and startTime and endTime
     * below. Combining a date with its time, and checking that the start comes before the end, is
     * left to callers.
     */
    private String startDate;           // 卡开始有效日期
    private String endDate;             // 卡结束有效日期
    private Integer cardType;           // 卡类型
    private String startTime;           // 卡开始有效时间
    private String endTime;             // 卡结束有效时间
    /**
     * The count and the number string are set on their own, and nothing checks that plotNum holds
     * plotCount entries.
     */
    private Integer plotCount;          // 车位数
    private String plotNum;             // 车位编号
    /**
     * Kept as a String, so no rounding or arithmetic happens here and the amount keeps the
     * precision it was sent with.
     */
    private String payMoney;            // 支付金额
    private String operAccount;         // 操作账号
    /**
     * A boxed Long, so an unset timestamp is null, not zero.
     */
    private Long operTime;              // 操作时间戳
    /**
     * A boxed Integer like the other codes, so it can be null.
     */
    private Integer mcRange;            // 车类范围
    /**
     * The region code and region name are separate fields with no link kept between them.
     */
    private String regionCode;
    private String regionName;

    public Integer getCardStatus() {
        return cardStatus;
    }

    public String getCardId() {
        return cardId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardOwner() {
        return cardOwner;
    }

    public Integer getCardProperty() {
        return cardProperty;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getCardType() {
        return cardType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getPlotCount() {
        return plotCount;
    }

    public String getPlotNum() {
        return plotNum;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getOperAccount() {
        return operAccount;
    }

    public Long getOperTime() {
        return operTime;
    }

    public Integer getMcRange() {
        return mcRange;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setCardStatus(final Integer cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardId(final String cardId) {
        this.cardId = cardId;
    }

    public void setPlateNum(final String plateNum) {
        this.plateNum = plateNum;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setCardOwner(final String cardOwner) {
        this.cardOwner = cardOwner;
    }

    public void setCardProperty(final Integer cardProperty) {
        this.cardProperty = cardProperty;
    }

    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(final String endDate) {
        this.endDate = endDate;
    }

    public void setCardType(final Integer cardType) {
        this.cardType = cardType;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public void setPlotCount(final Integer plotCount) {
        this.plotCount = plotCount;
    }

    public void setPlotNum(final String plotNum) {
        this.plotNum = plotNum;
    }

    public void setPayMoney(final String payMoney) {
        this.payMoney = payMoney;
    }

    public void setOperAccount(final String operAccount) {
        this.operAccount = operAccount;
    }

    public void setOperTime(final Long operTime) {
        this.operTime = operTime;
    }

    public void setMcRange(final Integer mcRange) {
        this.mcRange = mcRange;
    }

    public void setRegionCode(final String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionName(final String regionName) {
        this.regionName = regionName;
    }
}
