/*
 * Handles a car-exit report. It parses bizContent into a CarExitRequest and takes a Redis lock
 * keyed by plate number and exit time, so that a repeat of the same exit arriving while the first
 * is running gets a "请求重复" reply. The first caller converts the version-1 time, validates the
 * request, fills in park and channel fields, records the exit, runs the exit handler, and releases
 * the lock in finally.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.report.p2c.impl.exit.CarExitHandler;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 主动推送车辆离场服务
 */
@Service("p2cCarExitServiceImpl")
public class CarExitServiceImpl extends AbstractService implements CallService {

    private static final String REDIS_KEY_LOCK_EXIT_PREFIX = "camera:report:exit:";

    /**
     * 10 * 1000 = 10000, passed to tryLock as the lock timeout.
     */
    private static final long REDIS_KEY_LOCK_TIMEOUT = 10 * 1000;

    @Autowired
    private CarExitHandler carExitHandler;
    @Resource
    private RedisUtils redisUtils;

    @Override
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode, String deviceNo, String inandoutName, String inandoutCode, String version) {

        CarExitRequest exitRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(), CarExitRequest.class);
        // The key uses the exit time as received, before the version-1 conversion, so repeats of
        // one report map to the same key, e.g. "camera:report:exit:" + plate + ":" + exitTime.
        String lockKey = REDIS_KEY_LOCK_EXIT_PREFIX + exitRequest.getPlateNum() + ":" + exitRequest.getExitTime();
        //重复请求，返回处理结果中
        boolean lock = redisUtils.tryLock(lockKey, p2CBaseRequest.getMessageId(), REDIS_KEY_LOCK_TIMEOUT);
        // On contention, the reply carries the message id currently held in the lock, and the lock
        // value is then replaced with this request's id. The holder reads it back at the end, so
        // its reply carries the newest id.
        if (!lock) {
            String oldMsgId = redisUtils.getLockValue(lockKey);
            //更新消息编号
            redisUtils.updateLockValue(lockKey, p2CBaseRequest.getMessageId());
            P2cBaseResponse p2cBaseResponse = new P2cBaseResponse();
            p2cBaseResponse.setMessageId(oldMsgId);
            p2cBaseResponse.setCmd(p2CBaseRequest.getCmd() + "_resp");
            p2cBaseResponse.setCode(CodeEnum.请求重复.getCode());
            p2cBaseResponse.setMsg("正在处理中");
            return p2cBaseResponse;
        }
        // The finally block releases the lock even if validation or the handler throws.
        try {
            if (version.equals(P2cVersionEnum.版本1.getVersion())) {
                Long exitTime = exitRequest.getExitTime();
                exitRequest.setExitTime(DateTools.getUnixTime(exitTime));
            }
            this.verifyParams(exitRequest);
            exitRequest.setParkId(parkId);
            exitRequest.setParkCode(parkCode);
            exitRequest.setInandoutCode(inandoutCode);
            exitRequest.setInandoutName(inandoutName);

            carExitHandler.addExitRecord(exitRequest);
            // execute gets the request with orderNum null, whatever addExitRecord left in it.
            exitRequest.setOrderNum(null);
            P2cBaseResponse<?> response = carExitHandler.execute(p2CBaseRequest, exitRequest, deviceNo, version);
            String messageId = redisUtils.getLockValue(lockKey);
            if (messageId != null) {
                response.setMessageId(messageId);
            }
            return response;
        }
        finally {
            //不管执行成功与否，都释放锁
            redisUtils.releaseLock(lockKey);
        }
    }


}
