/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a per-visit charge part of a rule, for day type 1 (work day/day) or 2 (other day/night) (table charge_once). */
package com.ellerix.cloudcenter.domain.charge;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChargeOnce implements Serializable {
    private String billtypecode;
    private Integer dayType;
    private Integer isopenoncecharge;
    private Float oncechargefee;
    private Float oncechargefeeBig;
    private Integer isopenother2;
    private Integer timeFrame;
    private Float timeFrameOncefee;
    private Float timeFrameOncefeeBig;
    private Float otherTimeframeOncefee;
    private Float otherTimeframeOncefeeBig;
    private Integer isattachoption;
    private Integer overTime;
    private Float addOvernightFee;
    private Float addOvernightFeeBig;
}
