/** Stand-in for the maker's pay center API (com.ellerix.paycenter): an order to be paid. */
package com.ellerix.paycenter.domain.normalpay.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class UnifiedOrderRequest implements Serializable {

    private String selectTradeType;

    private String tradeNo;

    private String parkCode;

    private Long parkId;

    /** fen */
    private Integer price;

    private String payCode;

    private String productInfo;
}
