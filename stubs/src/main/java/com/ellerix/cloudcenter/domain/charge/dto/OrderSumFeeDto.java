/** Stand-in for the parking cloud (com.ellerix.cloudcenter): what an order has paid so far. */
package com.ellerix.cloudcenter.domain.charge.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class OrderSumFeeDto implements Serializable {
    private float paidPrice;
    private float discountPrice;
    private Long lastPayTime;
}
