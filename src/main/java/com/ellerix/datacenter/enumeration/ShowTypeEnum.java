/*
 * Gives the two show types the values 1 and 2; the constructor's Integer argument is unboxed into
 * a primitive int field.
 */
package com.ellerix.datacenter.enumeration;

public enum ShowTypeEnum {

    普通文本(1),
    动态二维码(2);

    private int val;


    private ShowTypeEnum(Integer val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
