/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a 24-hour charge rule; fields named as in the rule sent to devices (table charge24charge). */
package com.ellerix.cloudcenter.domain.charge;

import lombok.Data;

import java.io.Serializable;

@Data
public class Charge24charge implements Serializable {
    private String billtypecode;
    private String billtypename;
    private Integer isSmallbigcarSet;
    private Integer freetime;
    private Integer daynightmaxfeeusing;
    private Float daynightmaxfee;
    private Float daynightmaxfeeBig;
    private Integer divisionTime;
    private Integer isOverTimeSet;
    private Integer feespantimestep;
    private Float feespanratestep;
    private Float feespanratestepBig;
}
