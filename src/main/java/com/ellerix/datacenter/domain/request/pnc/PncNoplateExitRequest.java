/*
 * Describes a vehicle leaving without a plate: park, channel, plate number, exit time and order
 * id, plus an optional car type, a car description and a nested payment record. Lombok supplies
 * accessors and toString for both classes.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 无牌车出场参数
 */
@Getter
@Setter
@ToString
public class PncNoplateExitRequest implements Serializable {

    @NotNull
    private String parkCode;
    @NotNull
    private String channelId;
    @NotNull
    private String plateNum;
    @NotNull
    private Long exitTime;
    @NotNull
    private String orderId;
    private Integer carType;
    private String carDesc;
    private PaidInfo paidInfo;

    /**
     * Declared without static, so each PaidInfo instance belongs to an enclosing
     * PncNoplateExitRequest instance; its prices are kept as strings.
     */
    @Getter
    @Setter
    @ToString
    public class PaidInfo implements Serializable {
        @NotNull
        private String orderId;
        @NotNull
        private String tradeNo;
        @NotNull
        private String totalPrice;
        @NotNull
        private String paidPrice;
        @NotNull
        private String discountPrice;
        @NotNull
        private Integer payWay;
        @NotNull
        private Long payTime;
    }
}
