/*
 * Shared user-facing Chinese error messages for device problems, as public static strings.
 */
package com.ellerix.datacenter.constant;

/**
 * @Description: 异常提示类
 */
public class MsgConstants {
    /**
     * 设备不在线
     */
    public static String DEVICE_OFF_LINE = "设备不在线";
    /**
     * 设备响应超时
     */
    public static String DEVICE_TIMEOUT = "设备响应超时";

    /**
     * Message meaning no device has been added yet.
     */
    public static String NO_CAMERA = "未添加设备";

}
