/*
 * Gives the three trigger types 地感, 视频 and 软触发 the integer values 1, 2 and 3, read through getVal.
 */
package com.ellerix.datacenter.enumeration;

/**
 * @ClassName: TriggerTypeEnum
 * @Description: 触发类型
 */
public enum TriggerTypeEnum {

    地感(1),
    视频(2),
    软触发(3);

    private Integer val;
    private TriggerTypeEnum(Integer val) {
        this.val = val;
    }

    public Integer getVal() {
        return val;
    }
}
