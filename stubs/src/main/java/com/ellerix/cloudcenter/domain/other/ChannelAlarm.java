/** Stand-in for the parking cloud (com.ellerix.cloudcenter): an alarm raised on a channel (table channel_alarm). */
package com.ellerix.cloudcenter.domain.other;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChannelAlarm implements Serializable {
    private Long parkId;
    private String channelCode;
    private Integer alarmType;
    private Integer status;
}
