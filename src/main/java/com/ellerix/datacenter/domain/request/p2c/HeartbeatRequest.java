package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description:心跳请求包对象
 */
@Getter
@Setter
@ToString
public class HeartbeatRequest {

    /** 设备时间 :long : 毫秒时间戳*/
    @NotNull
    private Long deviceTime;
}
