/*
 * Prepayment notice sent down. It holds plate and car types, parking time, channel, trade number,
 * money amounts as strings, discount numbers, payment way, channel, terminal and time.
 */
package com.ellerix.datacenter.domain.request.pnc;

import lombok.Data;

/**
 * 预缴费通知下发
 */
@Data
public class NotifyPrepayRequest {

    /**
     * This request names the order orderId, while the other requests here use orderNum.
     */
    private String orderId;
    private String plateNum;
    private Integer type;
    private Integer carType;
    private Long parkTime;
    private String channelId;
    private String tradeNo;
    private String totalPrice;
    private String prepay;
    private String discountPrice;
    private String discountNos;
    private Integer payWay;
    private Integer payChannel;
    private String payTerminal;
    private Long payTime;
}
