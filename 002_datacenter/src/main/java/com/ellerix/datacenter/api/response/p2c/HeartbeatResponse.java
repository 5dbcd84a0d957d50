package com.ellerix.datacenter.api.response.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 心跳响应包对象
 */
@Getter
@Setter
@ToString
public class HeartbeatResponse implements Serializable {

    /** 当前服务器时间 */
    private Long cloudTime;
}
