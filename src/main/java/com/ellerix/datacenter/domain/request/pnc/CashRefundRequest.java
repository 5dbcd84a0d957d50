/*
 * Cash refund request fields, with getters, setters and toString generated by Lombok. Every field
 * is marked with the project's NotNull annotation.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CashRefundRequest {

    @NotNull
    private String orderId;
    @NotNull
    private String plateNum;
    @NotNull
    private String channelId;
    @NotNull
    private String deviceNo;
    @NotNull
    private String actualCash;
    @NotNull
    private Long receiveTime;

}
