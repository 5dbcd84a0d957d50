/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a merchant's day-long discount for a plate (table discount_day). */
package com.ellerix.cloudcenter.domain.merchant;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class DiscountDay implements Serializable {
    private Long id;
    private Long parkId;
    private String plateNum;
    private String discountNo;
    private Date startTime;
    private Date endTime;
}
