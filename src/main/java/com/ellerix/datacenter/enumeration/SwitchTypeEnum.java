/*
 * Maps 开闸 to type 1 and 关闸 to type 0, read through getType.
 */
package com.ellerix.datacenter.enumeration;

public enum SwitchTypeEnum {

    开闸(1),关闸(0);
    private Integer type;
    SwitchTypeEnum(Integer type){
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
