/*
 * Contract that turns a billing-flow ResultCode and a data map into a display and voice string for
 * a device, with separate handling for entry and exit.
 */
package com.ellerix.datacenter.service;

import com.ellerix.datacenter.service.flow.p2c.FlowCondition;

import java.util.Map;

public interface IShowVoiceHandle {
    /**
     * 进场收费展示与播报
     * @param resultCode 计费流程结果枚举类
     */
    public String enterHandle(Long id, String deviceNo, Integer deviceType, FlowCondition.ResultCode resultCode, Map<String, Object> data);

    /**
     * 出场收费展示与播报
     * @param resultCode 计费流程结果枚举类
     */
    public String exitHandle(Long id, String deviceNo, Integer deviceType, FlowCondition.ResultCode resultCode, Map<String, Object> data);
}
