package com.ellerix.datacenter.domain.response.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description:心跳响应包对象
 */
@Getter
@Setter
@ToString
public class HeartbeatResponse {

    /** 当前服务器时间毫秒时间戳*/
    @NotNull
    private Long cloudTime;
}
