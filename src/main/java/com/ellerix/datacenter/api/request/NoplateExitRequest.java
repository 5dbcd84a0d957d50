/*
 * Carries an exit event for a vehicle without a plate, and optionally the payment already made for
 * it. The outer bean has hand-written accessors and a Lombok toString, which also prints the
 * nested PaidInfo through that class's own generated toString. Only the channel, park, plate and
 * exit-time fields are marked @NotNull. Vehicle type, description, order number and payment info
 * may be left null.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * <p>
 * 无牌车相关———出场
 * </p>
 *
 */
@ToString
public class NoplateExitRequest implements Serializable {

    @NotNull
    private String parkCode;
    @NotNull
    private String channelId;
    @NotNull
    private String plateNum;
    @NotNull
    private Long exitTime;//毫秒 数值
    private Integer carType;
    private String carDesc;
    private String orderNum;

    /**
     * PaidInfo is an inner, non-static class, so each instance is created through an existing
     * request, for example request.new PaidInfo(), and keeps a reference to that request.
     */
    @Getter
    @Setter
    @ToString
    public class PaidInfo implements Serializable {
        @NotNull
        private String orderId;//填充成orderNum
        @NotNull
        private String tradeNo;
        /**
         * Prices are held as text, not as numbers, so any arithmetic on them needs parsing first.
         */
        @NotNull
        private String totalPrice;
        @NotNull
        private String paidPrice;
        @NotNull
        private String discountPrice;//优惠
        @NotNull
        private Integer payWay;
        @NotNull
        private Long payTime; //毫秒 数值
    }

    //已支付信息如果有 第三方车场自行处理逃单; 如果为空 车场订单 自己处理
    private PaidInfo paidInfo;

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setExitTime(Long exitTime) {
        this.exitTime = exitTime;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public void setCarDesc(String carDesc) {
        this.carDesc = carDesc;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPaidInfo(PaidInfo paidInfo) {
        this.paidInfo = paidInfo;
    }

    public String getParkCode() {
        return this.parkCode;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getPlateNum() {
        return this.plateNum;
    }

    public Long getExitTime() {
        return this.exitTime;
    }

    public Integer getCarType() {
        return this.carType;
    }

    public String getCarDesc() {
        return this.carDesc;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public PaidInfo getPaidInfo() {
        return this.paidInfo;
    }
}
