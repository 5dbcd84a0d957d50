/** Stand-in for the parking cloud (com.ellerix.cloudcenter): one step of a 24-hour charge rule (table charge24charge_set). */
package com.ellerix.cloudcenter.domain.charge;

import lombok.Data;

import java.io.Serializable;

@Data
public class Charge24chargeSet implements Serializable {
    private String billtypecode;
    private Integer feespantime;
    private Float feespanrate;
    private Float feespanrateBig;
}
