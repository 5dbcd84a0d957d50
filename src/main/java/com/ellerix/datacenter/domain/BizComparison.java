/*
 * Records one comparison for a park, user, channel and device. It holds the compared plate
 * numbers, a result, a remark and the comparison time.
 */
package com.ellerix.datacenter.domain;

import java.util.Date;

import lombok.Data;

@Data
public class BizComparison {
    private Long parkId;
    private Integer bizType;
    private String comparisonCode;
    private Integer userId;
    private Long channelId;
    private String deviceNo;
    private String plateNums;
    private Integer result;
    private String remark;
    private Date comparisonTime;
}
