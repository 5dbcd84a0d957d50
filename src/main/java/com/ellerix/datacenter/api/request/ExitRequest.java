/*
 * Request body for a car exit made from the platform. Park code, lane code and plate number are
 * required; all other fields are optional.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 平台操作离场
 */
@Data
public class ExitRequest implements Serializable {

    // 车场编号
    @NotNull
    private String parkCode;
    // 车道编号
    @NotNull
    private String aisleCode;
    // 车牌号
    @NotNull
    private String plateNum;
    private String orderNum;
    /**
     * These times are Date values, whereas EnterRequest carries its entry time as seconds in a
     * Long.
     */
    private Date enterTime;
    private Date exitTime;
    // 车牌类型
    private Integer type;
    // 车辆类型
    private Integer carType;
    // 特殊车辆说明
    private String specialCar;

}
