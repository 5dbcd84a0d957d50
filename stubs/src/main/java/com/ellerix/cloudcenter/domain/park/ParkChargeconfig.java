/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a charge rule of a park (table park_chargeconfig). */
package com.ellerix.cloudcenter.domain.park;

import lombok.Data;

import java.io.Serializable;

@Data
public class ParkChargeconfig implements Serializable {
    private Long parkId;
    private Integer billtype;
    private String billtypecode;
    private String billtypename;
    /** 0 none, 1 temporary cars, 2 month cars, 3 VIP, 4 stored-value cards, 5 other */
    private Integer defaultCharge;
    /** 1 deleted */
    private Integer status;

    public enum BilltypeEnum {
        通用自然天(1), 白天夜间收费(2), 二十四小时计费(3);
        public final int type;
        BilltypeEnum(int type) { this.type = type; }
    }
}
