/*
 * Generic reply sent to a camera. It carries command, message id, token, result code, message and
 * a typed payload, plus a file path for oversized results.
 */
package com.ellerix.datacenter.api.response.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 回复相机的消息，cmd为请求的cmd加"_resp"
 */
@Getter
@Setter
@ToString
public class P2cBaseResponse<T> implements Serializable {

    /**
     * Per the class comment, this holds the request's cmd with "_resp" appended.
     */
    private String cmd;

    private String messageId;

    private String token;

    private Integer code;

    private String msg;

    private T data;

    /** 结果过大时，相机将结果存入OSS的文件路径 */
    private String resultPath;

}
