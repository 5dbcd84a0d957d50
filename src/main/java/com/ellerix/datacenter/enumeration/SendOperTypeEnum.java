/*
 * Gives 请求 the operation type 1 and 响应 the operation type 2, held in a final field read by
 * getOperType.
 */
package com.ellerix.datacenter.enumeration;

public enum SendOperTypeEnum {

    请求(1),
    响应(2),
    ;

    private final Integer operType;

    private SendOperTypeEnum(Integer operType) {
        this.operType = operType;
    }

    public Integer getOperType() {
        return operType;
    }
}
