/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a day/night charge rule; fields named as in the rule sent to devices (table charge_daynight). */
package com.ellerix.cloudcenter.domain.charge;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChargeDaynight implements Serializable {
    private String billtypecode;
    private String billtypename;
    private Integer isSmallbigcarSet;
    private Integer billmethodday;
    private Integer billmethodnight;
    private Integer freetime;
    private Integer daynightmaxfeeusing;
    private Float daynightmaxfee;
    private Float daynightmaxfeeBig;
    private Integer daybegin;
    private Integer nightbegin;
    private Integer daymaxfeeusing;
    private Float daymaxfee;
    private Float daymaxfeeBig;
    private Integer nightmaxfeeusing;
    private Float nightmaxfee;
    private Float nightmaxfeeBig;
}
