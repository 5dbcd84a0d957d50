/*
 * Generic serializable envelope pairing cmd, messageId and token strings with a payload of type T.
 */
package com.ellerix.datacenter.api.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class P2cBaseRequest<T>  implements Serializable {

    private String cmd;

    private String messageId;

    private String token;

    /**
     * Public field, and Lombok also generates its getter and setter.
     */
    public T bizContent;

}
