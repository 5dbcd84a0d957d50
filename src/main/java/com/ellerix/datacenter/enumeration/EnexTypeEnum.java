/*
 * Gives the constants 入场 and 出场 the integer type codes 1 and 2, read through getType.
 */
package com.ellerix.datacenter.enumeration;

public enum EnexTypeEnum {

    入场(1),
    出场(2);

    private Integer type;

    EnexTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
