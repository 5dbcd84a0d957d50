/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a natural-day charge rule; fields named as in the rule sent to devices (table charge_naturalday). */
package com.ellerix.cloudcenter.domain.charge;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChargeNaturalday implements Serializable {
    private String billtypecode;
    private String billtypename;
    private Integer isSmallbigcarSet;
    private Integer billmethod;
    private Integer isspecialdaycharge;
    private Integer noworkBillmethod;
    private Integer freetime;
    private Integer daynightmaxfeeusing;
    private Float daynightmaxfee;
    private Float daynightmaxfeeBig;
}
