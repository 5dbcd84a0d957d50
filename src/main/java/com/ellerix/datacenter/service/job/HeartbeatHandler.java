/*
 * Scheduled job that runs one heartbeat-processing pass through the heartbeat service and logs its
 * response; the job parameter is only logged.
 */
package com.ellerix.datacenter.service.job;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.HeartbeatHandleService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * - 心跳包定时处理
 */
@Component
public class HeartbeatHandler {
    private static final Logger log = LoggerFactory.getLogger(HeartbeatHandler.class);
    @Autowired
    private HeartbeatHandleService heartbeatHandleService;

    @XxlJob(value = "heartbeatHandler")
    public ReturnT<String> heartbeatHandler(String param){
        ObjectResponse execute = heartbeatHandleService.execute();
        log.info("<心跳包定时处理> 参数：[{}], 返回：[{}]",param, execute);
        // The run is reported as successful regardless of the response content, while an exception
        // from the service propagates to the scheduler.
        return IJobHandler.SUCCESS;
    }
}
