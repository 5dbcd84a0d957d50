/*
 * Carries a close time and close type, both marked required by the project's NotNull annotation;
 * Serializable, with Lombok accessors and toString.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class RemoteCloseRequest implements Serializable {

    @com.ellerix.commonbase.annotation.NotNull
    private Long closeTime;

    @com.ellerix.commonbase.annotation.NotNull
    private Integer closeType;
}
