/** Stand-in for the parking cloud (com.ellerix.cloudcenter): sums a park's payments between two unix times. */
package com.ellerix.cloudcenter.api.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class SumOrderPayRequest implements Serializable {
    private Long parkId;
    private Long payTimeStart;
    private Long payTimeEnd;
    private Integer payStatus;
}
