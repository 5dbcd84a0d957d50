/** Stand-in for the parking cloud (com.ellerix.cloudcenter): free spaces of a park (reads the datacenter's park_freespace table). */
package com.ellerix.cloudcenter.domain.park;

import lombok.Data;

import java.io.Serializable;

@Data
public class ParkFreespace implements Serializable {
    private Long parkId;
    private Integer freeSpace;
}
