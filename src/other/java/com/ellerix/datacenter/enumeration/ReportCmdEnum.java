/*
 * Pairs the two report constants with the command strings car_enter and car_exit, held in a final
 * field read by getCmd.
 */
package com.ellerix.datacenter.enumeration;

/**
 * @ClassName: ReportCmdEnum
 */
public enum ReportCmdEnum {

    入场上报("car_enter"),
    离场上报("car_exit"),
    ;

    private final String cmd;

    ReportCmdEnum(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

}
