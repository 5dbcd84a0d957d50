package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description:远程开关闸请求包对象
 */
@Getter
@Setter
@ToString
public class RemoteSwitchRequest {

    /** 闸机控制指令 1抬杆 2放杆 3关闭 4断电*/
    private Integer switchType;

    /** 序列号 每次请求+1*/
    private Integer sequenceId;

    /** 时间戳  :long : 毫秒时间戳*/
    private Long time;
}
