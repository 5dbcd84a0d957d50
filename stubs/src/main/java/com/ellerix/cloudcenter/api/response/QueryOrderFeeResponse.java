/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the fee of an order at queryTime (amounts in yuan as text, times in unix seconds, parkTime and freeTime in seconds). */
package com.ellerix.cloudcenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class QueryOrderFeeResponse implements Serializable {
    private String orderNum;
    private String parkName;
    private String plateNum;
    private Integer carType;
    private Long enterTime;
    private Long queryTime;
    private Long parkTime;
    private String totalAmount;
    private String paidAmount;
    private String discountAmount;
    private String discountPrice;
    private String unpayPrice;
    private Long payTime;
    private Integer status;
    private Long freeTime;
}
