/*
 * Holds an exit sync record of order number, plate, entry and exit times and a type, all nullable
 * boxed values with no defaults. Lombok supplies the getters, and the setters and toString are
 * written by hand. toString goes through the getters, so its output follows any change made to
 * them.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;

public class ExitSyncRequest {
    @Getter
    private String orderNum;
    @Getter
    private String plateNum;
    @Getter
    private Long enterTime;
    @Getter
    private Long exitTime;
    @Getter
    private Integer type;

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setEnterTime(Long enterTime) {
        this.enterTime = enterTime;
    }

    public void setExitTime(Long exitTime) {
        this.exitTime = exitTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ExitSyncRequest(orderNum=" + this.getOrderNum() + ", plateNum=" + this.getPlateNum() + ", enterTime=" + this.getEnterTime() + ", exitTime=" + this.getExitTime() + ", type=" + this.getType() + ")";
    }
}
