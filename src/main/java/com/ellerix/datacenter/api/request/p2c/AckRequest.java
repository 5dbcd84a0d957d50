/*
 * Serializable payload holding one required Integer result, annotated NotNull, with Lombok
 * accessors and toString.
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
public class AckRequest implements Serializable {

    @NotNull
    private Integer result;

}
