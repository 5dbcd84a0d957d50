/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a stored-value card of a park (table store_card; balance in yuan). */
package com.ellerix.cloudcenter.domain.storecard;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class StoreCard implements Serializable {
    private Integer id;
    private Long parkId;
    private BigDecimal balance;
    private Date startTime;
    private Date endTime;
}
