package com.ellerix.datacenter.api.response.p2c;

import lombok.ToString;

import java.io.Serializable;

/**
 * 心跳响应包对象
 */
@ToString(callSuper = true)
public class HeartbeatResponse extends com.ellerix.datacenter.domain.response.p2c.HeartbeatResponse implements Serializable {
}
