/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a valid month card as sent to cameras (dates yyyy-MM-dd). */
package com.ellerix.cloudcenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class MonthCardDto implements Serializable {
    private Integer cardId;
    private String plateNum;
    private String cardOwner;
    private Integer plotCount;
    private Integer cardType;
    private String startDate;
    private String endDate;
}
