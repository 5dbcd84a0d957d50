/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a short exit report of a park controller (orderId is its local order number). */
package com.ellerix.cloudcenter.api.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class SimpleExitRequest implements Serializable {
    private Long parkId;
    private String orderId;
    private String plateNum;
    private Long exitTime;
}
