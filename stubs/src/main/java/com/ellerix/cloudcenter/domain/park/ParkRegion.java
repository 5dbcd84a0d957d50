/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a region of a park (table park_region). */
package com.ellerix.cloudcenter.domain.park;

import lombok.Data;

import java.io.Serializable;

@Data
public class ParkRegion implements Serializable {
    private Long id;
    private Long parkId;
    private String regionCode;
    private String regionName;
    private String regionType;
    private Integer regionPark;
    private Long fatherRelationId;
    private Integer status;
}
