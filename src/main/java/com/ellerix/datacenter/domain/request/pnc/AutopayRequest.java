/*
 * Automatic payment report for an order and plate: money amounts as strings, parking duration and
 * payment time.
 */
package com.ellerix.datacenter.domain.request.pnc;

import lombok.Data;

/**
 * 闪付（无感支付）上报
 */
@Data
public class AutopayRequest {

    private String orderNum;
    private String plateNum;
    private String totalPrice;
    private String unpayPrice;
    private String discountPrice;
    private Integer parkTime;
    private Long payTime;
}
