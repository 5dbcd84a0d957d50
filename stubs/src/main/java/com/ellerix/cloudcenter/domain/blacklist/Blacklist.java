/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a blacklisted plate of a park (table blacklist; type 3 or status 1 means withdrawn; null times mean unlimited). */
package com.ellerix.cloudcenter.domain.blacklist;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class Blacklist implements Serializable {
    private Integer id;
    private Long parkId;
    private String plate;
    private Integer type;
    private Integer status;
    private Date startTime;
    private Date endTime;
}
