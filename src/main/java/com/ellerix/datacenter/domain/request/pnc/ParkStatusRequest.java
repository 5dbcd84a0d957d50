/*
 * Park heartbeat report. Local time is required; empty space count and channel id are optional.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

/**
 * 车场状态（心跳）上报
 */
@Data
public class ParkStatusRequest {

    @NotNull
    private Long localTime;
    private Integer emptyNumber;
    private String channelId;
}
