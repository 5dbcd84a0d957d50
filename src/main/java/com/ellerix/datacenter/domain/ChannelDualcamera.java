/*
 * Settings for one park channel's camera: entry/exit type, channel code, msType flag, serial
 * number and parameter text.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

@Data
public class ChannelDualcamera {
    private Long parkId;
    private Integer enexType;
    private String channelCode;
    private Boolean msType;
    private String serialNumber;
    private String parameter;
}
