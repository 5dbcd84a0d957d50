/** Stand-in for the maker's common library (com.ellerix.commonbase): a parking order of the cloud (table order_info; times in unix seconds, serviceStatus 1 in park, 2 exited). */
package com.ellerix.commonbase.domain;

import lombok.Data;

import java.io.Serializable;

@Data
public class OrderInfo implements Serializable {
    private Long id;
    private String orderNum;
    private String localOrderNum;
    private Long parkId;
    private String parkCode;
    private String plateNum;
    private Integer type;
    private Integer carType;
    private String carDesc;
    private Integer serviceStatus;
    private Long enterTime;
    private Long exitTime;
    private Long switchTime;
    private String enterChannelId;
    private String totalAmount;
    private String paidAmount;
    private String discountAmount;
}
