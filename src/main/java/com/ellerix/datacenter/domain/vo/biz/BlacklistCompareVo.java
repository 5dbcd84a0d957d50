/*
 * Pairs a blacklist entry ID with its plate number for comparison.
 */
package com.ellerix.datacenter.domain.vo.biz;

import lombok.Data;

@Data
public class BlacklistCompareVo {
    /**
     * 黑名单ID
     */
    private Integer blackId;

    /**
     * 车牌号
     */
    private String plateNum;
}
