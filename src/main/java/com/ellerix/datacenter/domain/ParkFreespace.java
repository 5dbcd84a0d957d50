/*
 * Holds the number of free spaces for one park.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

@Data
public class ParkFreespace {
    private Long parkId;
    private Integer freeSpace;
}
