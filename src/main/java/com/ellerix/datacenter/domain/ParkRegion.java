/*
 * Getters, setters and toString are generated, but not equals or hashCode, so instances compare by
 * identity.
 */
package com.ellerix.datacenter.domain;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ParkRegion {

    private Long id;
    private String regionCode;
    private Long parkId;
    private Integer regionType;
    private String regionName;

}
