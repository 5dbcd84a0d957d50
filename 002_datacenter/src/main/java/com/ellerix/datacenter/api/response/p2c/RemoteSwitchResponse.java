package com.ellerix.datacenter.api.response.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 远程开关闸响应包对象
 */
@Getter
@Setter
@ToString
public class RemoteSwitchResponse implements Serializable {

    /** 远程操作结果 1成功 */
    private Integer result;

    /** 远程操作完成时间戳 */
    private Long executeTime;

    /** 闸机当前画面 */
    private String image;
}
