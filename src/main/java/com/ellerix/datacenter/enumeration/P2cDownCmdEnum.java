/*
 * Maps business type numbers to the command strings sent to cameras. getCmd checks the constants
 * in order and returns the command of the first constant whose type is equal.
 */
package com.ellerix.datacenter.enumeration;

/**
 * 相机下发命令：cmd为下发给相机的命令（相机响应为cmd+"_resp"），cmdType为业务类型（serviceType）
 */
public enum P2cDownCmdEnum {

    月卡("month_card", 1),
    黑名单下发("blacklist", 2),
    计费规则("charge_rule", 3),
    通道权限下发("channel_rules", 4),
    /**
     * Types 4 and 5 both map to "channel_rules", so the command string alone cannot tell these two
     * types apart.
     */
    车场权限下发("channel_rules", 5),
    遥控器对应关系("key_value", 6),
    VIP车辆("vip_info", 7),
    预缴费("prepay_sync", 8),
    入场数据同步("enter_sync", 9),
    出场数据同步("exit_sync", 10),
    远程开关闸("remote_switch", 11),
    软触发("soft_trigger", 12),
    屏显信息("hint", 13),
    名单数据查询("query_list", 14),
    名单数据清空("clear_list", 15),
    在场车辆查询("query_inpark", 16),
    在场车辆清除("clear_inpark", 17),
    OSS配置下发("oss_config", 18),
    LCD屏显语音信息("lcd_hint", 19),
    自定义语音屏显配置("ledsound_config", 23),
    剩余空车位("free_space", 24),
    LCD自定义语音屏显配置("lcd_config", 25);

    private final String cmd;
    private final Integer cmdType;

    P2cDownCmdEnum(String cmd, Integer cmdType) {
        this.cmd = cmd;
        this.cmdType = cmdType;
    }

    /**
     * getCmd(3) returns "charge_rule". A type that no constant has, such as 21, or a null type
     * returns an empty string, not null.
     */
    public static String getCmd(Integer cmdType) {
        for (P2cDownCmdEnum cmdEnum : values()) {
            if (cmdEnum.cmdType.equals(cmdType)) {
                return cmdEnum.getCmd();
            }
        }
        return "";
    }

    public String getCmd() {
        return cmd;
    }

    public Integer getCmdType() {
        return cmdType;
    }
}
