/*
 * Counts interface failures per park and channel in Redis and raises channel alarms through the
 * cloud-center alarm service. A fee-query failure raises an exit alarm (type 1) only when its
 * counter reaches the threshold. A gate-switch failure raises a type 2 alarm on the first failure
 * seen for a key. Both handlers build the same key from park code and channel, so they share one
 * counter, and neither clears it.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.cloudcenter.api.ChannelAlarmService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.other.ChannelAlarm;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AlarmService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmServiceImpl implements AlarmService {
    private static final Logger log = LoggerFactory.getLogger(AlarmServiceImpl.class);
    @Autowired
    private ChannelAlarmService channelAlarmService;
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private ParkService parkService;

    /**
     * This is the failure count at which queryFeeFailHandler alarms. The check is an equality
     * test, so the alarm fires once per key: counts 1, 2, 3 alarm only at 2.
     */
    private int threshold = 2;//预警阈值

    /**
     * 查询车费接口异常处理
     */
    @Override
    public void queryFeeFailHandler(String parkCode, Long parkId, String channelId) {
        String key = "QUERY_FEE_FAIL_" + parkCode + "_" + channelId;
        if (redisUtils.exists(key)) {
            int cs = (Integer) redisUtils.get(key);
            cs++;
            redisUtils.set(key, cs);//次数更新到redis
            if (cs == threshold) {
                log.info("准备记录出口异常事件...");
                // 失败次数达到预警阈值时,调用云中心记录告警
                ChannelAlarm channelAlarm = new ChannelAlarm();
                channelAlarm.setParkId(parkId);
                channelAlarm.setChannelCode(channelId);
                channelAlarm.setStatus(1);
                channelAlarm.setAlarmType(1);//出口告警
                try {
                    // Alarm errors are logged and swallowed, so the count already written stays
                    // and the caller sees no failure.
                    channelAlarmService.addAlarm(channelAlarm);
                } catch (Exception e) {
                    log.error("{}", e);
                }
            }
        } else {
            redisUtils.set(key, 1);
        }
    }

    /**
     * 开闸接口异常处理
     */
    @Override
    public void switchFailHandler(String parkCode, Long parkId, String channelId) {
        String key = "QUERY_FEE_FAIL_" + parkCode + "_" + channelId;
        // Acts only when no counter exists, and stores 1 first, so later calls for the same key
        // raise nothing. Here addAlarm errors reach the caller.
        if (!redisUtils.exists(key)) {
            redisUtils.set(key, 1);
            if (parkId == null) {
                // A null park id is resolved from the park code, and the response passes
                // ResponseUtils.notError before its data is read.
                ObjectResponse<Park> parkObjectResponse = parkService.findByParkCode(parkCode);
                ResponseUtils.notError(parkObjectResponse);
                parkId = parkObjectResponse.getData().getId();
            }
            ChannelAlarm channelAlarm = new ChannelAlarm();
            channelAlarm.setParkId(parkId);
            channelAlarm.setChannelCode(channelId);
            channelAlarm.setStatus(1);
            channelAlarm.setAlarmType(2);
            //调用云中心记录告警
            channelAlarmService.addAlarm(channelAlarm);
        }
    }
}
