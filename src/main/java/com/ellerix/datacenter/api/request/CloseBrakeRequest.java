/*
 * Serializable Lombok @Data bean, so getters, setters, equals, hashCode and toString are
 * generated; only parkCode, aisleCode and recordType carry the NotNull marker.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 请求关闸
 */
@Data
public class CloseBrakeRequest implements Serializable {

    @NotNull
    private String parkCode;
    @NotNull
    private String aisleCode;
    // 记录类型 1.进场 2.出场
    @NotNull
    private Integer recordType;
    // 车牌号
    private String plateNum;
    // 订单编号
    private String orderNum;
    // 操作人账号
    private String operAccount;
}
