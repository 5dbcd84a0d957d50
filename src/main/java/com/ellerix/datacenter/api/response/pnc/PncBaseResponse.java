/*
 * Reply message from the local service, carrying service name, park code, message id, result code
 * and text, an untyped data object and a signature.
 */
package com.ellerix.datacenter.api.response.pnc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 端网云本地服务回复的消息
 */
@Getter
@Setter
@ToString
public class PncBaseResponse implements Serializable {

    private String serviceName;

    private String parkCode;

    private String messageId;

    private Integer code;

    private String msg;

    private Object data;

    private String sign;

}
