/** Stand-in for the maker's task center (com.ellerix.taskcenter), an outside server: each result of a down task is logged and kept in Redis under TASK_NOTIFY_<serviceType>_<serviceId>. */
package com.ellerix.taskcenter.api;

import com.ellerix.commonbase.constants.TimeOutConstants;
import com.ellerix.taskcenter.api.request.NotifyRequest;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

import java.util.concurrent.TimeUnit;

@Slf4j
@Service
public class TaskCenterService {

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /** Answers the key under which the notice is kept. */
    public String notify(NotifyRequest notifyRequest) {
        String key = "TASK_NOTIFY_" + notifyRequest.getServiceType() + "_" + notifyRequest.getServiceId();
        redisTemplate.opsForValue().set(key, notifyRequest, TimeOutConstants.REDIS_TIMEOUT, TimeUnit.SECONDS);
        log.info("<通知任务中心> {}", notifyRequest);
        return key;
    }
}
