/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the charge rule bound to a region and plate type (table region_chargeconfig). */
package com.ellerix.cloudcenter.domain.park;

import lombok.Data;

import java.io.Serializable;

@Data
public class RegionChargeconfig implements Serializable {
    private Long parkId;
    private Long regionId;
    private Integer licensePlateType;
    private String billtypecode;
}
