/*
 * Shared constants for parameter exclusion and plate-text markers.
 */
package com.ellerix.datacenter.constant;

/**
 * 常用常量类
 */
public class DataCommonConstants {

    /**
     * Names of parameters to exclude; it holds only base64Str.
     */
    public static final String[] EXCLUDE_PARAMS = new String[] {"base64Str"};
    
    /**
     * @Fields NO_PLATE_FLAG : 临牌标识
     */ 
    public static final String NO_PLATE_FLAG = "临";
    
    /**
     * @Fields WEI_SHI_BIE : 未识别标识
     */ 
    public static final String WEI_SHI_BIE = "未识别";
}
