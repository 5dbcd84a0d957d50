/*
 * Report commands, each constant holding the fixed command string that getCmd returns, such as
 * car_enter for 入场上报.
 */
package com.ellerix.datacenter.enumeration;

public enum ReportCmdEnum {
    入场上报("car_enter"),
    离场上报("car_exit"),
    任务处理进度("task_progress"),
    获取配置("apply_config");

    private final String cmd;
    ReportCmdEnum(String cmd){
        this.cmd=cmd;
    }

    public String getCmd(){
        return this.cmd;
    }
}
