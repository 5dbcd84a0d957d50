/*
 * Pairs the version string "1.1.11" with the number 11 in its single constant, both set through
 * the private constructor.
 */
package com.ellerix.datacenter.enumeration;

public enum DataVersion {


    版本1_1_11("1.1.11", 11);


    private String version;
    private Integer num;

    private DataVersion(String version, Integer num) {
        this.version = version;
        this.num = num;
    }

}
