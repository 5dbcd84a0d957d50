/*
 * Lists the park ids, plus DZ003 device ids, that each custom feature applies to.
 */
package com.ellerix.datacenter.constant;

/**
 * 各种定制需求，对应各自场库配置
 */
public class DingZhiFuncConstants {
    
    /**
     * A value may be a comma-separated list, as in DZ004; DZ001 and DZ002 name the same park.
     */
    public static String DZ001_PARKS = "P1575696481";
    public static String DZ002_PARKS = "P1575696481";
    public static String DZ003_PARKS = "P1585639988";
    public static String DZ003_DEVICES = "00D1502201002436";
    public static String DZ004_PARKS = "P1590314381,P1590898678";
    public static String DZ005_PARKS = "P1590458559";
    public static String DZ006_PARKS = "P1584237516,P1596696424";
}
