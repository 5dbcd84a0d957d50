/*
 * Plain bean that links a plate number to a status and start and end times held as strings. Lombok
 * generates its accessors and toString.
 */
package com.ellerix.datacenter.domain;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class VehiclePlate {
	private Long id;
	private Integer relId;
	private Integer status;
	private String plateNum;
	private String startTime;
	private String endTime;
}
