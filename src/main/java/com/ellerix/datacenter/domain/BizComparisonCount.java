/*
 * Comparison totals per park, channel and device, pairing a platform count with a camera count and
 * a result.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

@Data
public class BizComparisonCount {
    private Long parkId;
    private Integer bizType;
    private String comparisonCode;
    private Integer userId;
    private Long channelId;
    private String deviceNo;
    private Integer platformCount;
    private Integer cameraCount;
    private Integer result;
}
