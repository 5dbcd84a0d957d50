/*
 * Serializable bundle of nineteen Integer settings with Lombok getters, setters and toString. No
 * field has a NotNull annotation or an initial value, so any setting may be null.
 */
package com.ellerix.datacenter.api.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class ChannelRulesRequest implements Serializable {

    /**
     * Boxed Integer types let an unset value stay null instead of becoming 0. Every field below
     * follows the same rule.
     */
    private Integer issupTempcar;

    private Integer isAllowNocardrun;

    private Integer vagueInfo;

    private Integer freetime;

    private Integer isfreeAfterpay;

    private Integer isfreeSpecialcar;

    private Integer issupAbmanage;

    private Integer isupimage;

    private Integer isAllowYellowcarrun;

    private Integer cacheExpires;

    private Integer overtimeBillType;

    private Integer isnotgetsmallchange;

    private Integer freetimeStatus;

    private Integer isFilltime;

    private Integer isallowfreetmonce;

    private Integer chargeVersionNum;

    private Integer billPrecision;

    private Integer isfixedfees;

    private Integer fixedfeevalue;

}
