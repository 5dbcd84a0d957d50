/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a month-card product (table month_product; cardType 1 all day, 2 staggered hours). */
package com.ellerix.cloudcenter.domain.monthcar;

import lombok.Data;

import java.io.Serializable;

@Data
public class MonthProduct implements Serializable {
    private Long id;
    private Integer cardType;
}
