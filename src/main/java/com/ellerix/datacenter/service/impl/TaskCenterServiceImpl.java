/*
 * Builds task-result notifications and forwards them to the external TaskCenterService, returning
 * its string reply. The shorter overloads fill in a NotifyRequest and end in the first.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.taskcenter.api.TaskCenterService;
import com.ellerix.taskcenter.api.request.NotifyRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 下发任务结果通知任务中心（任务中心不在本程序内）
 */
@Service
public class TaskCenterServiceImpl {

    @Autowired
    private TaskCenterService taskCenterService;

    public String notify(NotifyRequest notifyRequest) {
        return taskCenterService.notify(notifyRequest);
    }

    public String notify(Integer serviceType, Integer serviceId) {
        return notify(serviceType, serviceId, null);
    }

    public String notify(Integer serviceType, Integer serviceId, String msg) {
        NotifyRequest notifyRequest = new NotifyRequest();
        notifyRequest.setServiceType(serviceType);
        // The Integer id is widened to Long, and null stays null.
        notifyRequest.setServiceId(serviceId == null ? null : serviceId.longValue());
        // A null message marks success; any message, even an empty one, marks failure and becomes
        // the cause.
        notifyRequest.setSuccess(msg == null);
        notifyRequest.setCause(msg);
        return notify(notifyRequest);
    }
}
