/*
 * Holds a device work status, marked required by the project's NotNull annotation, plus optional
 * exception cause text.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class P2cDeviceStatusRequest {

    @com.ellerix.commonbase.annotation.NotNull
    private Integer workStatus;

    private String exceptionCause;

}
