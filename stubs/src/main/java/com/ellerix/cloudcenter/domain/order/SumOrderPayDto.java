/** Stand-in for the parking cloud (com.ellerix.cloudcenter): sums of a park's payments. */
package com.ellerix.cloudcenter.domain.order;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class SumOrderPayDto implements Serializable {
    private BigDecimal totalPrice;
    private BigDecimal paidPrice;
    private BigDecimal discountPrice;
    private BigDecimal actualCash;
    private BigDecimal redpackRet;
    private Integer totalCount;
}
