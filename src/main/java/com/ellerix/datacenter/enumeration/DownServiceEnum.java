/*
 * Maps service names of downlink messages to business type numbers. getServiceType checks the
 * constants in order and returns the type of the first name that matches.
 */
package com.ellerix.datacenter.enumeration;

/**
 * 端网云（PNC）下发服务：serviceName为下发消息的serviceName，serviceType为业务类型（与P2cDownCmdEnum同一业务同值）
 */
public enum DownServiceEnum {

    计费规则("chargeRule", 3),
    通道信息("passageWayConf", 4),
    车场配置("parkConfig", 5),
    预缴费("notifyPrepay", 8),
    远程开关闸("remoteSwitch", 11),
    区域信息("parkRegion", 20),
    月卡暂停恢复("cardPauseRecover", 21),
    缴费查询("queryFee", 22),
    无牌车入场("noplateEnter", 26),
    无牌车离场("noplateExit", 27),
    实时通道数据("channelData", 28),
    语音显示屏内容("showAndSay", 29),
    请求入场("reqEnter", 30),
    修改停车费用("modifyFee", 31);

    private final String serviceName;
    private final Integer serviceType;

    DownServiceEnum(String serviceName, Integer serviceType) {
        this.serviceName = serviceName;
        this.serviceType = serviceType;
    }

    /**
     * Matching is exact and case-sensitive, so "queryFee" gives 22. An unknown name or null gives
     * null, because equals(null) is false for every constant.
     */
    public static Integer getServiceType(String serviceName) {
        for (DownServiceEnum serviceEnum : values()) {
            if (serviceEnum.serviceName.equals(serviceName)) {
                return serviceEnum.serviceType;
            }
        }
        return null;
    }

    /**
     * Returns the name, e.g. "remoteSwitch" for 远程开关闸, which shares type 11 with the camera
     * command.
     */
    public String getServiceName() {
        return serviceName;
    }
}
