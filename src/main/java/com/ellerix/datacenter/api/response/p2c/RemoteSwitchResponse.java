package com.ellerix.datacenter.api.response.p2c;

import lombok.ToString;

import java.io.Serializable;

/**
 * 远程开关闸响应包对象
 */
@ToString(callSuper = true)
public class RemoteSwitchResponse extends com.ellerix.datacenter.domain.response.p2c.RemoteSwitchResponse implements Serializable {
}
