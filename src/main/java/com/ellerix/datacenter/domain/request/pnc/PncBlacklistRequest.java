/*
 * Holds a blacklist id, plate number and type code, with Lombok-generated accessors and toString.
 */
package com.ellerix.datacenter.domain.request.pnc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PncBlacklistRequest {

    private Integer blackId;
    private String plateNum;
    private Integer type;

}
