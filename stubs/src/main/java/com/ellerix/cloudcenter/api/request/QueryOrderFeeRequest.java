/** Stand-in for the parking cloud (com.ellerix.cloudcenter): asks the fee of an order (by orderNum, else the plate in park). */
package com.ellerix.cloudcenter.api.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class QueryOrderFeeRequest implements Serializable {
    private String orderNum;
    private String parkCode;
    private String plateNum;
    private String channelId;
    private Integer carType;
}
