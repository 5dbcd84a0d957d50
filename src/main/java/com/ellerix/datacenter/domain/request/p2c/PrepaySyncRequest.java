/*
 * Carries a prepayment record for a plate and order, with amounts both as strings and as integer
 * fen values, and the pay time as a Long.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PrepaySyncRequest {

    private String orderNum;
    
    private String plateNum;

    private String tradeNo;

    private String totalPrice;

    private String prepay;

    private String discountPrice;

    private Long payTime;

    /**
     * The string and fen forms are separate fields, so nothing here keeps them in agreement.
     */
    private Integer prepayFen;

    private Integer discountPriceFen;

}
