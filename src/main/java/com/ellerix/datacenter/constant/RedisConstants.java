/*
 * Groups shared string constants that other code concatenates with an identifier to build keys.
 * Most end in an underscore or a colon, so the appended value starts right after the separator.
 * Two naming styles live side by side: upper-case words joined by underscores, and lower-case
 * segments joined by colons. Some values are themselves the start of other values, so a pattern
 * match on the shorter one also matches keys built from the longer one; for example
 * "upgrade:task:*" matches both UPGRADE_TASK_HASH keys and UPGRADE_TASK_MESSAGE keys.
 */
package com.ellerix.datacenter.constant;

/**
 * Holds only public static final String fields, so every value is fixed at class load and is read
 * without creating an instance.
 */
public class RedisConstants {
    /**
     * 消息流水
     */
    public static final String SEND_MSGID_PROFILE = "send_";
    /**
     * 响应消息前缀
     */
    public static final String RESP_MSG_PROFILE = "RESP_MSG_";

    /**
     * 停车场车位满标记
     */
    public static final String PARK_FULL_PROFILE = "PARK_FULL_";

    /**
     * 通用业务发送设备响应标志前缀
     */
    public static final String BIZ_SEND_DEVICE_PROFILE = "BIZ_SEND_DEVICE_";

    /**
     * 通用业务发送设备流水前缀
     */
    public static final String BIZ_SEND_DEVICE_RECORD = "send:device:";

    /**
     * 离场查询支付信息失败后进入通道时，缓存车牌，用于出场查询费用
     */
    public static final String QUERY_FEE_FAIL_PROFILE = "QUERY_FEE_FAIL_";

    /**
     * 离场查询支付信息失败后进入通道时，缓存车牌，用于出场查询费用
     */
    public static final String SWITCH_FAIL_PROFILE = "QUERY_FEE_FAIL_";

    /**
     * token对应connect信息前缀
     */
    public static final String DEVICE_PROFILE = "P2C_CHANNEL_";

    /**
     * 设备sn前缀
     */
    public static final String DEVICE_SN_PROFILE = "p2c:sn:";

    /**
     * 设备信息前缀
     */
    public static final String DEVICE_INFO_PROFILE = "P2D_DEVICE_INFO_";

    /**
     * 设备连接后生成临时流水号前缀
     */
    public static final String SERIAL_NUMBER_PROFILE = "P2C_SERIAL_NUMBER_";

    /**
     * 车道连接后生成token前缀
     */
    public static final String CONNECTED_TOKEN_PROFILE = "P2C_CONNECTED_DEVICE_TOKEN_";

    /**
     * 旧token前缀
     */
    public static final String TOKEN_OLD_PROFILE = "P2C:token:old:";

    /**
     * 设备token前缀
     */
    public static final String DEVICE_TOKEN_PROFILE = "P2D_TOKEN_";

    /**
     * 停车场设备长连接前缀
     */
    public static final String PARK_CONNECTED_LIST_PROFILE = "P2C_PARK_CONNECTED_LIST_";


    /**
     * 停车场机器人设备长连接前缀
     */
    public static final String PARK_ROBOT_CONNECTED_LIST_PROFILE = "P2R_PARK_CONNECTED_LIST_";

    /**
     * 车道入场前缀
     */
    public static final String CHANNEL_ENTRACE_PROFILE = "P2C_CHANNEL_ENTRACE_";

    /**
     * 车道出场前缀
     */
    public static final String CHANNEL_EXIT_PROFILE = "P2C_CHANNEL_EXIT_";

    /**
     * 唯一标识车道出场前缀
     */
    public static final String CHANNEL_ORDER_EXIT_PROFILE = "P2C_CHANNEL_ORDER_EXIT_";

    /**
     * 车道是否触发过前缀
     */
    public static final String SOFT_TRIGGER_PROFILE = "P2C_SOFT_TRIGGER_";


    /**
     * 车道费用前缀
     */
    public static final String CHANNEL_FEE_PROFILE = "P2C_CHANNEL_FEE_";

    /**
     * 车道返回信息前缀
     */
    public static final String ACK_PROFILE = "P2C_ACK_";

    /**
     * 车道不可入场前缀
     */
    public static final String CHANNEL_NOENTER_PROFILE = "P2C_CHANNEL_NOENTER_";

    /**
     * 车位自动同步前缀
     */
    public static final String PARK_SYNC_FREESPACE_PROFILE = "P2C_PARK_SYNC_FREESPACE_";



    /**
     * 主车道前缀
     */
    public static final String MASTER_CHANNEL_PROFILE = "MASTER_CHANNEL_";
    /**
     * 从车道前缀
     */
    public static final String SLAVE_CHANNEL_PROFILE = "SLAVE_CHANNEL_";

    /**
     * Value "MASTER_SLAVE_CHANNEL_" differs from "MASTER_CHANNEL_" at the eighth character, so a
     * search for master-channel keys by prefix does not pick up these keys.
     */
    public static final String MASTER_SLAVE_CHANNEL_PROFILE = "MASTER_SLAVE_CHANNEL_";

    /**
     * 机器人绑定车道前缀
     */
    public static final String PARK_CHANNEL_ROBOT = "CHANNEL_ROBOT_";

    /**
     * 设备初始化前缀
     */
    public static final String DEVICE_INIT = "P2C:DEVICE:INIT:";

    /**
     * 设备属性信息获取标记
     */
    public static final String PROPERTY_GET_INFO_PROFILE = "p2c:property:get:info:";
    /**
     * Shares the "p2c:property:get:" start with PROPERTY_GET_INFO_PROFILE, so a pattern on that
     * shared start matches both info and flag keys.
     */
    public static final String PROPERTY_GET_FLAG_PROFILE = "p2c:property:get:flag:";
    /**
     * PNC
     */
    public static final String PNC_EXIT_PAY_CHANNEL_PROFILE = "PNC_EXIT_CHANNEL_PAY_";
    /**
     * The value reads EXIT_ORDER_PAY while the constant name reads EXIT_PAY_ORDER, and the channel
     * constant above likewise swaps its words, so when tracing stored keys search by the value,
     * not the name.
     */
    public static final String PNC_EXIT_PAY_ORDER_PROFILE = "PNC_EXIT_ORDER_PAY_";
    public static final String PNC_ONLINE_CHANNEL_PROFILE = "PNC_ONLINE_CHANNEL_";
    public static final String PNC_FILEID_PROFILE = "PNC_FILEID_PROFILE_";
    /**
     * Has no trailing separator, so it is used as one complete key rather than as a prefix.
     */
    public static final String PNC_THIRD_PARTY_DOWN_PARKS = "pnc:thirdpartydown:parks";
    /**
     * Upper-case prefix ending in an underscore, like the other PNC values above.
     */
    public static final String PNC_HEART_PROFILE = "PNC_HEART_PROFILE_";
    /**
     * 批量黑白名单下载任务列表
     */
    public static final String BATCH_DOWN_TASK_LIST = "batchdown:task:";
    /**
     * 批量黑白名单下载子任务列表
     */
    public static final String BATCH_DOWN_SUBTASK_HASH = "batchdown:task:sub:";
    /**
     * 批量黑白名单下载数据列表
     */
    public static final String BATCH_DOWN_DATA_LIST = "batchdown:task:data:";
    /**
     * 批量黑白名单下载msgid
     */
    public static final String BATCH_DOWN_MSGID = "batchdown:msgid:";
    /**
     * 批量黑白名单下载功能开启标识
     */
    public static final String BATCH_DOWN_OPEN_FLAG = "batchdown:open:";
    /**
     * 升级任务hash
     */
    public static final String UPGRADE_TASK_HASH = "upgrade:task:";
    /**
     * 升级任务消息流水号
     */
    public static final String UPGRADE_TASK_MESSAGE = "upgrade:task:message:";
}
