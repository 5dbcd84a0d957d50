/*
 * Holds one plate-change request for an external order: Lombok generates the setters and toString,
 * and the getters are hand-written. Only orderId and action carry an unconditional @NotNull;
 * modifyType, oldVal and newVal are annotated with the condition action == 1, and carDesc has no
 * check.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Setter;
import lombok.ToString;

/**
 * @description: 更改车牌请求类
 **/
@Setter
@ToString
public class ModifyCarUpRequest {

    /** 外部订单号 **/
    @NotNull
    private String orderId;

    /**  1更改  2恢复 **/
    @NotNull
    private Integer action;

    /**
     *  更改类型
     * 1 → 蓝转黄
     * 2 → 蓝转绿
     * 3 → 绿转蓝
     * 4 → 绿转黄
     * 5 → 黄转蓝
     * 6 → 黄转绿
     * 7 → 错误车牌
     **/
    @NotNull(condition = "action == 1")
    private Integer modifyType;

    /** 原始车牌 **/
    @NotNull(condition = "action == 1")
    private String oldVal;

    /** 更改后车牌 **/
    @NotNull(condition = "action == 1")
    private String newVal;

    /** 车辆描述 **/
    private String carDesc;

    public String getOrderId() {
        return orderId;
    }

    public Integer getAction() {
        return action;
    }

    /**
     * Returns a boxed Integer that can be null, so unboxing it when action is not 1 would throw
     * NullPointerException.
     */
    public Integer getModifyType() {
        return modifyType;
    }

    public String getOldVal() {
        return oldVal;
    }

    public String getNewVal() {
        return newVal;
    }

    public String getCarDesc() {
        return carDesc;
    }
}
