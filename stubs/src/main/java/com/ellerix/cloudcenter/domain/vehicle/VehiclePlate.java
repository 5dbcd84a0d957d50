/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a park's own (inner) vehicle (table vehicle_plate; status 1 valid; null times mean unlimited). */
package com.ellerix.cloudcenter.domain.vehicle;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class VehiclePlate implements Serializable {
    private Long parkId;
    private String plateNum;
    private Integer status;
    private Date startTime;
    private Date endTime;
}
