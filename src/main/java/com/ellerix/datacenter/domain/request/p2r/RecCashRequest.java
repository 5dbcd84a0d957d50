/*
 * Lombok bean for cash received on an order; amounts and details are strings, the count an
 * Integer.
 */
package com.ellerix.datacenter.domain.request.p2r;

import lombok.Data;

import java.io.Serializable;

@Data
public class RecCashRequest implements Serializable {

    private String orderNum;
    private String expectCash;
    private String totalCashAmount;
    private Integer totalCashNum;
    private String details;
}
