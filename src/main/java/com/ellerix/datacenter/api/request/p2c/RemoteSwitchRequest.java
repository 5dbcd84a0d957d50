/*
 * Serializable remote-switch payload with integer type and sequence, a Long time and a plate
 * string.
 */
package com.ellerix.datacenter.api.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class RemoteSwitchRequest implements Serializable {

    private Integer switchType;

    private Integer sequenceId;

    private Long time;

    private String plateNum;

}
