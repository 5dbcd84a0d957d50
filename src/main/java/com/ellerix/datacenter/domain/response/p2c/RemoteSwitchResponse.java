package com.ellerix.datacenter.domain.response.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description:远程开关闸响应包对象
 */
@Getter
@Setter
@ToString
public class RemoteSwitchResponse {

    /** 远程操作结果 固定值1*/
    private Integer result;

    /** 远程操作完成时间戳  :long : 毫秒时间戳*/
    private Long executeTime;

    /** 闸机当前画面*/
    private String image;
}
