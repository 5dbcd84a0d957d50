package com.ellerix.datacenter.service.impl;

import com.ellerix.commonbase.constants.TimeOutConstants;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.taskcenter.api.request.NotifyRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 下发任务结果通知任务中心：任务中心不在本程序内，通知记入日志并存入redis（TASK_NOTIFY_业务类型_业务号）
 */
@Service
public class TaskCenterServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(TaskCenterServiceImpl.class);

    @Autowired
    private RedisUtils redisUtils;

    public String notify(NotifyRequest notifyRequest) {
        String key = "TASK_NOTIFY_" + notifyRequest.getServiceType() + "_" + notifyRequest.getServiceId();
        redisUtils.set(key, notifyRequest, TimeOutConstants.REDIS_TIMEOUT);
        log.info("<通知任务中心> {}", notifyRequest);
        return key;
    }

    public String notify(Integer serviceType, Integer serviceId) {
        return notify(serviceType, serviceId, null);
    }

    public String notify(Integer serviceType, Integer serviceId, String msg) {
        NotifyRequest notifyRequest = new NotifyRequest();
        notifyRequest.setServiceType(serviceType);
        notifyRequest.setServiceId(serviceId == null ? null : serviceId.longValue());
        notifyRequest.setSuccess(msg == null);
        notifyRequest.setCause(msg);
        return notify(notifyRequest);
    }
}
