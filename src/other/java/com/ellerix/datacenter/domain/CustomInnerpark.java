/*
 * Plain record linking a park id to VIP type ids and three device groups, all held as strings.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString from these fields.
 */
@Data
public class CustomInnerpark {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer parkId;

    private String vipTypeIds;

    private String outsideDevices;

    private String vipAreaDevices;

    private String innerAreaDevices;

}
