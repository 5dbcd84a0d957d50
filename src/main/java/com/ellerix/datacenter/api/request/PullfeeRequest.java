/*
 * Query for the fee due at an exit lane. Park code and lane code are required.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 查询出口车道的待缴费用
 */
@Data
public class PullfeeRequest implements Serializable {

    // 车场编号
    @NotNull
    private String parkCode;
    // 车道编号
    @NotNull
    private String aisleCode;
    /**
     * Plate and order number carry no NotNull mark, so either may be absent.
     */
    private String plateNum;
    private String orderNum;
    // 车辆类型
    private Integer carType;

}
