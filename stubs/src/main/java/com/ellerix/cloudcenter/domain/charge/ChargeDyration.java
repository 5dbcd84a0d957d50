/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a by-duration charge part of a rule: charge type 1 first period, 2 step; day type 1 work day/day, 2 other day/night (table charge_dyration). */
package com.ellerix.cloudcenter.domain.charge;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChargeDyration implements Serializable {
    private String billtypecode;
    private Integer chargeType;
    private Integer dayType;
    private Integer isOverTimeSet;
    private Integer overTime;
    private Integer startTimeModule;
    private Integer endTimeModule;
    private Integer feespantime;
    private Float feespanrate;
    private Float feespanrateBig;
}
