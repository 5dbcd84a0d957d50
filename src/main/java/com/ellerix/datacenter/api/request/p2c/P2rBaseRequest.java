/*
 * Generic envelope like the cmd-carrying one, but without cmd. Its messageId is annotated NotNull.
 */
package com.ellerix.datacenter.api.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class P2rBaseRequest<T> implements Serializable {

    @NotNull
    private String messageId;

    private String token;

    public T bizContent;

}
