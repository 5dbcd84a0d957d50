/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a trial fee calculation between two unix times. */
package com.ellerix.cloudcenter.api.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class TestFeeRequest implements Serializable {
    private Long parkId;
    private Integer carType;
    private Long startTime;
    private Long endTime;
    private Integer chargeFlag;
    private Integer discountTime;
}
