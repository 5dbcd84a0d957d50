/*
 * Fee query result whose four amounts are Strings, not numeric types.
 */
package com.ellerix.datacenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class PullfeeResponse implements Serializable {
    
    /**
     * 总金额
     */
    private String totalPrice;
    
    /**
     * 	已支付金额
     */
    private String paidPrice;
    
    /**
     * 已优惠金额
     */
    private String discountPrice;
    
    /**
     * 需要支付金额
     */
    private String needPayPrice;
    
    /**
     * 查询时间
     */
    private Long queryTime;
    
    /**
     * 最晚离场时间
     */
    private Long lastPayTime;

}
