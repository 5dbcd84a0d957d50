/*
 * Month card record for a plate in a park, linked to a month, a product and a region. Card
 * periods, pause dates, operator and creation time are all held as strings.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

@Data
public class MonthRecord {
    private Long parkId;
    private Long monthId;
    private Long productId;
    private String regionId;
    private String plateNum;
    private String cardOwner;
    private Integer plotCount;
    private Integer cardOpertype;
    private String startTime;
    private String endTime;
    private String cardstopStart;
    private String cardstopEnd;
    private String cardstopRealyend;
    private String operAccount;
    private String createTime;
}
