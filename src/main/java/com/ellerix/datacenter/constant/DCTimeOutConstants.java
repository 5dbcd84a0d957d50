/*
 * Shared timeout values: the Long constants are multiples of 1000, while OFF_LINE_TIME is an int
 * count of seconds.
 */
package com.ellerix.datacenter.constant;

/**
 * 几个常用超时时间汇总
 */
public class DCTimeOutConstants {
    /**
     * 8 * 1000L gives 8000; the L suffix makes the product a long before it is boxed to Long.
     */
    public final static Long QUERYFEE_TIMEOUT = 8 * 1000L;

    public final static Long NOPLATE_TIMEOUT = 8 * 1000L;

    public final static Long REMOTE_SWITCH_TIMEOUT = 4 * 1000L;

    public final static Long CHANNEL_DATA_TIMEOUT = 4 * 1000L;

    /**
     * 通用超时时间
     */
    public final static Long COMMONE_TIMEOUT = 4 * 1000L;

    /**
     * redis存放设备离线时间，单位 秒 3分钟
     */
    public final static int OFF_LINE_TIME = 3 * 60;

}
