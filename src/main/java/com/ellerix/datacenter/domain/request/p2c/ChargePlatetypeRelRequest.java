/*
 * Serializable request pairing a bill type code with a plate type; Lombok generates its getters,
 * setters and toString.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@ToString
@Getter
public class ChargePlatetypeRelRequest implements Serializable {
    private String billtypecode;


    private Integer plateType;
}
