/** Stand-in for the maker's pay center API (com.ellerix.paycenter): the created order, still unpaid, and where to pay it. */
package com.ellerix.paycenter.domain.normalpay.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class UnifiedOrderResponse implements Serializable {

    private String tradeNo;

    private String payUrl;
}
