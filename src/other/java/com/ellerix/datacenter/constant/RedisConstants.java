package com.ellerix.datacenter.constant;

/**
 * Redis key 前缀常量
 */
public class RedisConstants {

    /**
     * 写报接口发送的消息id
     */
    public static final String SEND_MSGID_PROFILE = "send_";

    /**
     * 保存redis最新应答消息profile
     */
    public static final String RESP_MSG_PROFILE = "RESP_MSG_";
    /**
     * 停车场车位满profile
     */
    public static final String PARK_FULL_PROFILE = "PARK_FULL_";
    /**
     * 缓存有效业务发送到对应设备map profile
     */
    public static final String BIZ_SEND_DEVICE_PROFILE = "BIZ_SEND_DEVICE_";
    /**
     * 车场计费失败标记 QUERY_FEE_FAIL_+commandId
     */
    public static final String QUERY_FEE_FAIL_PROFILE = "QUERY_FEE_FAIL_";
    /**
     * 远程开门失败标记，与车场计费失败标记共用前缀
     */
    public static final String SWITCH_FAIL_PROFILE = QUERY_FEE_FAIL_PROFILE;

    /***************** PLATFORM TO P-CLS TRANS KEY  START  ****************/

    /**
     * 业务平台发送数据到通道
     */
    public static final String DEVICE_PROFILE = "P2C_CHANNEL_";
    /**
     * 停车场终端设备心跳上报
     */
    public static final String DEVICE_INFO_PROFILE = "P2D_DEVICE_INFO_";
    /**
     * 停车场发送数据到通道序列号
     */
    public static final String SERIAL_NUMBER_PROFILE = "P2C_SERIAL_NUMBER_";
    /**
     * 停车场连接TOKEN
     */
    public static final String CONNECTED_TOKEN_PROFILE = "P2C_CONNECTED_DEVICE_TOKEN_";
    /**
     * 停车场连接TOKEN（设备维度）
     */
    public static final String DEVICE_TOKEN_PROFILE = "P2D_TOKEN_";

    /**
     * 停车场接入列表
     */
    public static final String PARK_CONNECTED_LIST_PROFILE = "P2C_PARK_CONNECTED_LIST_";

    /**
     * 停车场机器人接入列表
     */
    public static final String PARK_ROBOT_CONNECTED_LIST_PROFILE = "P2R_PARK_CONNECTED_LIST_";

    /**
     * 停车场入口通道列表
     */
    public static final String CHANNEL_ENTRACE_PROFILE = "P2C_CHANNEL_ENTRACE_";
    /**
     * 停车场出口通道列表
     */
    public static final String CHANNEL_EXIT_PROFILE = "P2C_CHANNEL_EXIT_";
    /**
     * 通道出口订单
     */
    public static final String CHANNEL_ORDER_EXIT_PROFILE = "P2C_CHANNEL_ORDER_EXIT_";
    /**
     * 通道无牌车触发
     */
    public static final String SOFT_TRIGGER_PROFILE = "P2C_SOFT_TRIGGER_";
    /**
     * 停车场通道计费数据
     */
    public static final String CHANNEL_FEE_PROFILE = "P2C_CHANNEL_FEE_";
    /**
     * 业务平台发送应答数据
     */
    public static final String ACK_PROFILE = "P2C_ACK_";

    /**
     * 通道无入场信息
     */
    public static final String CHANNEL_NOENTER_PROFILE = "P2C_CHANNEL_NOENTER_";

    /**
     * 停车场同步空闲车位数
     */
    public static final String PARK_SYNC_FREESPACE_PROFILE = "P2C_PARK_SYNC_FREESPACE_";
    /**
     * 主通道
     */
    public static final String MASTER_CHANNEL_PROFILE = "MASTER_CHANNEL_";
    /**
     * 副通道
     */
    public static final String SLAVE_CHANNEL_PROFILE = "SLAVE_CHANNEL_";
    
    /**
     * 主副通道
     */
    public static final String MASTER_SLAVE_CHANNEL_PROFILE = "MASTER_SLAVE_CHANNEL_";
    /**
     * 通道机器人映射
     */
    public static final String PARK_CHANNEL_ROBOT = "CHANNEL_ROBOT_";
    /**
     * 车场结算失败数据处理-出场
     */
    public static final String PNC_EXIT_PAY_CHANNEL_PROFILE = "PNC_EXIT_CHANNEL_PAY_";
    /**
     * 车场结算失败数据处理-订单
     */
    public static final String PNC_EXIT_PAY_ORDER_PROFILE = "PNC_EXIT_ORDER_PAY_";

    /**
     * 通道keepalive
     */
    public static final String PNC_ONLINE_CHANNEL_PROFILE = "PNC_ONLINE_CHANNEL_";

    /**
     * 通道语音合成
     */
    public static final String PNC_FILEID_PROFILE = "PNC_FILEID_PROFILE_";
    /**
     * 设备心跳更新
     */
    public static final String PNC_HEART_PROFILE = "PNC_HEART_PROFILE_";

}
