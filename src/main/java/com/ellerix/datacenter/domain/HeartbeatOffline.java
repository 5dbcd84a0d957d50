/*
 * Row naming a park device and its last connection time.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

@Data
public class HeartbeatOffline {
    private Long id;
    private Long parkId;
    private String deviceNo;
    private Long lastConnectionTime;
}
