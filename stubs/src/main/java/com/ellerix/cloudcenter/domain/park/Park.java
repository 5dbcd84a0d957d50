/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a park (table park). */
package com.ellerix.cloudcenter.domain.park;

import lombok.Data;

import java.io.Serializable;

@Data
public class Park implements Serializable {
    private Long id;
    private String parkCode;
    private String parkName;
    private String key;
    private Integer isInterior;
    private Integer totalPark;
    private Integer switchFeeTime;
    private String provinceName;
    private String groupPayType;
}
