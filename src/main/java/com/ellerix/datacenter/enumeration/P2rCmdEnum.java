/*
 * Two-way lookup between robot command strings and business type numbers. Each lookup returns the
 * first constant that matches.
 */
package com.ellerix.datacenter.enumeration;

/**
 * 机器人命令：cmd为命令（响应为cmd+"_resp"），cmdType为业务类型（serviceType）
 */
public enum P2rCmdEnum {

    设备认证("auth_device", 41),
    屏显语音信息下发("hint", 42),
    支付信息展示("show_pay_info", 43),
    打印机信息下发("print_info", 44);

    private final String cmd;
    private final Integer cmdType;

    P2rCmdEnum(String cmd, Integer cmdType) {
        this.cmd = cmd;
        this.cmdType = cmdType;
    }

    /**
     * getCmd(43) returns "show_pay_info". A type that no constant has, or null, returns an empty
     * string.
     */
    public static String getCmd(Integer cmdType) {
        for (P2rCmdEnum cmdEnum : values()) {
            if (cmdEnum.cmdType.equals(cmdType)) {
                return cmdEnum.cmd;
            }
        }
        return "";
    }

    /**
     * getCmdType("hint") returns 42, although the camera enum uses "hint" for type 13. An unknown
     * or null command returns null.
     */
    public static Integer getCmdType(String cmd) {
        for (P2rCmdEnum cmdEnum : values()) {
            if (cmdEnum.cmd.equals(cmd)) {
                return cmdEnum.cmdType;
            }
        }
        return null;
    }

    public String getCmd() {
        return cmd;
    }

    public Integer getCmdType() {
        return cmdType;
    }
}
