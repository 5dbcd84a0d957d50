/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a month card (table month_info; plateNum and regionId are comma lists, empty regionId means all regions; cardStatus 1 normal, 2 paused, 3 refunded, 4 expired). */
package com.ellerix.cloudcenter.domain.monthcar;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class MonthInfo implements Serializable {
    private Long id;
    private Long parkId;
    private Long productId;
    private String plateNum;
    private String regionId;
    private String cardOwner;
    private Integer plotCount;
    private Integer cardStatus;
    private Date startTime;
    private Date endTime;
}
