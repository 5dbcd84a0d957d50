/*
 * Gives each camera protocol version string an ordinal, so that versions can be compared as
 * numbers.
 */
package com.ellerix.datacenter.enumeration;

/**
 * 相机协议版本，index越大版本越新
 */
public enum P2cVersionEnum {

    版本1("1", 1),
    版本2("2", 2),
    版本3("3", 3),
    版本4("4", 4),
    版本5("5", 5),
    版本6("6", 6),
    版本7("7", 7),
    版本8("8", 8),
    版本9("9", 9);

    private final String version;
    private final int index;

    P2cVersionEnum(String version, int index) {
        this.version = version;
        this.index = index;
    }

    /**
     * 未知版本返回0
     */
    public static int getIndex(String version) {
        for (P2cVersionEnum versionEnum : values()) {
            if (versionEnum.version.equals(version)) {
                return versionEnum.index;
            }
        }
        return 0;
    }

    public String getVersion() {
        return version;
    }

    public int getIndex() {
        return index;
    }
}
