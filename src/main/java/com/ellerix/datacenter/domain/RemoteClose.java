/*
 * Record of a remote barrier close on a park channel and device, with its time and type.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

@Data
public class RemoteClose {
    private Long parkId;
    private String channelId;
    private String deviceNo;
    private Long closeTime;
    private Integer closeType;
}
