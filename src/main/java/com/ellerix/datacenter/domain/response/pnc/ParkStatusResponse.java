/*
 * Heartbeat reply that carries only a time value.
 */
package com.ellerix.datacenter.domain.response.pnc;

import lombok.Data;

/**
 * 车场状态（心跳）响应，time为云端时间
 */
@Data
public class ParkStatusResponse {

    private Long time;
}
