/*
 * Gives each local billing system version string an ordinal, so that versions can be compared as
 * numbers.
 */
package com.ellerix.datacenter.enumeration;

/**
 * 端网云计费系统版本，index越大版本越新
 */
public enum PncVersionEnum {

    版本N1_2("N1.2", 1);

    private final String versionNum;
    private final int index;

    PncVersionEnum(String versionNum, int index) {
        this.versionNum = versionNum;
        this.index = index;
    }

    /**
     * 未知版本返回0
     */
    public static int getIndex(String versionNum) {
        for (PncVersionEnum versionEnum : values()) {
            if (versionEnum.versionNum.equals(versionNum)) {
                return versionEnum.index;
            }
        }
        return 0;
    }
}
