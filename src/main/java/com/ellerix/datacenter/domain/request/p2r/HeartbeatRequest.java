/*
 * Serializable Lombok bean carrying only the device's time as a string.
 */
package com.ellerix.datacenter.domain.request.p2r;

import lombok.Data;

import java.io.Serializable;

@Data
public class HeartbeatRequest implements Serializable {

    private String deviceTime;

}
