/*
 * Reports a free-space count together with a timestamp, and both fields carry the project's
 * NotNull marker. The class is a plain bean with hand-written accessors and a toString that lists
 * both values.
 */
package com.ellerix.datacenter.domain.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;

public class FreeSpaceRequest {
    @NotNull
    private Integer freeSpace; // 剩余车位
    @NotNull
    private Long time; // 系统时间戳


    public void setFreeSpace(Integer freeSpace) {
        this.freeSpace = freeSpace;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getFreeSpace() {
        return freeSpace;
    }

    public Long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "FreeSpaceRequest(freeSpace=" + this.getFreeSpace() + ", time=" + this.getTime() + ")";
    }
}
