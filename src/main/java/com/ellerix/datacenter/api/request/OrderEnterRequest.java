/*
 * Describes the entry window of a time-share order for a plate; Lombok @Data generates the
 * accessors.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 分时车相关 订单——入场
 * </p>
 *
 */
@Data
public class OrderEnterRequest implements Serializable {

    @NotNull
    private String parkCode;
    @NotNull
    private String plateNum;
    @NotNull
    private Long startTime;
    @NotNull
    private Long endTime;
    /**
     * A new instance starts at 0 here, but setIsFree(null) still leaves the field null.
     */
    private Integer isFree = 0;//0默认
    @NotNull
    private Integer isAllowManyTimes;
}
