/*
 * Remote payment of a park order. It holds the trade number, the total, paid and discount amounts
 * as strings, payment channel, way and terminal, date and timestamp, status and a sync flag.
 */
package com.ellerix.datacenter.domain;

import java.util.Date;

import lombok.Data;

@Data
public class RemotePay {
    private Long parkId;
    private String orderNum;
    private String tradeNo;
    private String totalPrice;
    private String paidPrice;
    private String discountPrice;
    private Integer payChannel;
    private Integer payWay;
    private String payTerminal;
    private String channelId;
    private Date payDate;
    private Long payTime;
    private Integer payStatus;
    private Integer isSync;
}
