/*
 * Describes the car currently at an exit lane. It holds the plate, the order number, the exit time
 * in seconds and any fee already held in cache.
 */
package com.ellerix.datacenter.api.response;

import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import lombok.Data;

import java.io.Serializable;

/**
 * 出口车道当前车辆
 */
@Data
public class QueryExitPlateNumResponse implements Serializable {

    private String plateNum;

    private String orderNum;

    // 出场时间，秒
    private Long exitTime;

    // 缓存中的费用
    private QueryOrderFeeResponse cacheFee;
}
