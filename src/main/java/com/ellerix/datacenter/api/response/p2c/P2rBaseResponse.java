/*
 * Generic reply sent to a robot. Unlike P2cBaseResponse, it has no cmd or resultPath field.
 */
package com.ellerix.datacenter.api.response.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 回复机器人的消息
 */
@Getter
@Setter
@ToString
public class P2rBaseResponse<T> implements Serializable {

    private String messageId;

    private String token;

    private Integer code;

    private String msg;

    private T data;

}
