/*
 * Asks for a change to a vehicle record on an order. orderId and action are always marked
 * required. modifyType, oldVal and newVal are marked required only under the condition "action ==
 * 1". carDesc is optional throughout.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;

public class ModifyCarRequest {
    @NotNull
    private String orderId;
    @NotNull
    private Integer action;
    /**
     * The condition string limits the requirement to requests whose action is 1. With action 1 and
     * modifyType null, the request misses a required field. With action 2, modifyType, oldVal and
     * newVal may all be null.
     */
    @NotNull(condition = "action == 1")
    private Integer modifyType;
    @NotNull(condition = "action == 1")
    private String oldVal;
    @NotNull(condition = "action == 1")
    private String newVal;
    /**
     * carDesc has no annotation, so it is optional whatever value action holds.
     */
    private String carDesc;

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setAction(final Integer action) {
        this.action = action;
    }

    public void setModifyType(final Integer modifyType) {
        this.modifyType = modifyType;
    }

    public void setOldVal(final String oldVal) {
        this.oldVal = oldVal;
    }

    public void setNewVal(final String newVal) {
        this.newVal = newVal;
    }

    public void setCarDesc(final String carDesc) {
        this.carDesc = carDesc;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public Integer getAction() {
        return this.action;
    }

    public Integer getModifyType() {
        return this.modifyType;
    }

    public String getOldVal() {
        return this.oldVal;
    }

    public String getNewVal() {
        return this.newVal;
    }

    public String getCarDesc() {
        return this.carDesc;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order through the getters, so the conditional
        // fields show as null when action is not 1 and they were left unset.
        return "ModifyCarRequest(orderId=" + this.getOrderId() + ", action=" + this.getAction() + ", modifyType=" + this.getModifyType() + ", oldVal=" + this.getOldVal() + ", newVal=" + this.getNewVal() + ", carDesc=" + this.getCarDesc() + ")";
    }
}
