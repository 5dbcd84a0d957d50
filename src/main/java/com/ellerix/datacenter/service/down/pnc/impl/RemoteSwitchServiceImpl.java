/*
 * Sends a remote gate open/close command for a park and turns the device reply into a
 * RemoteSwitchResponse. downHandle.signAndSend returns a message id, then
 * publicHandle.getDataFromRedis waits for the reply under that id for up to REMOTE_SWITCH_TIMEOUT
 * and asks for the entry to be deleted. A reply whose resultStatus is 3 or 4 and a failed or
 * timed-out wait end the same way: a monitoring warning is logged, alarmService.switchFailHandler
 * is called for the park and channel, and error code 3002 is returned.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.commonbase.AssertTools;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.LogWarnTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.RemoteSwitchService;
import com.ellerix.datacenter.api.request.RemoteSwitchRequest;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.constant.DCTimeOutConstants;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.handle.DownHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;
import com.ellerix.datacenter.service.impl.AlarmServiceImpl;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 远程开闸服务实现
 */
@Service
public class RemoteSwitchServiceImpl implements RemoteSwitchService {

    private static final Logger log= LoggerFactory.getLogger(RemoteSwitchServiceImpl.class);

    @Autowired
    private DownHandle downHandle;
    @Autowired
    private PublicHandle publicHandle;
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private AlarmServiceImpl alarmService;

    @Override
    public ObjectResponse<RemoteSwitchResponse> remoteSwitch(RemoteSwitchRequest remoteSwitchRequest) {
        //1.下发并且获取messageId
        String parkCode = remoteSwitchRequest.getParkCode();
        // The park code is cleared from the payload and passed separately to signAndSend; it stays
        // null on the request afterwards, so the warning logs below show the request without it.
        remoteSwitchRequest.setParkCode(null);
        String messageId=downHandle.signAndSend(parkCode, DownServiceEnum.远程开关闸.getServiceName(), remoteSwitchRequest);
        // With no message id there is no Redis reply to wait for, so a null id is rejected here
        // through AssertTools with code 500.
        AssertTools.notNull(messageId,"500","下发消息失败");
        //2.查询redis并等待（哈希主键，超时等待时间, 是否删除)
        ObjectResponse<String> objectResponse=publicHandle.getDataFromRedis(messageId, DCTimeOutConstants.REMOTE_SWITCH_TIMEOUT,
                true);
        //3.解析redis json串,封装响应请求
        if(ResultTools.isSuccess(objectResponse)){
            // The reply string is parsed as a JSON object; the fields below are read from this map
            // by key.
            Map<String,Object> stringObjectMap=DataChangeTools.json2Map(objectResponse.getData());
            //异常状态返回
            Integer resultStatus = (Integer)stringObjectMap.get("resultStatus");
            // Only statuses 3 and 4 count as failure here; any other status falls through to the
            // success response.
            if(resultStatus == 3
                    || resultStatus == 4) {
                log.warn("<监控埋点> alarmType:[{}],keyword1:[{}],keyword2:[{}]", LogWarnTypeEnum.开闸失败.name()+"-端网云", remoteSwitchRequest, objectResponse);
                // No second identifier is available here, so null is passed between park code and
                // channel id.
                alarmService.switchFailHandler(parkCode, null, remoteSwitchRequest.getChannelId());
                return ResponseUtils.returnErrorResponse("3002");
            }
            //响应执行时间,图片链接
            RemoteSwitchResponse remoteSwitchResponse=new RemoteSwitchResponse();
            Object executeTime=stringObjectMap.get("executeTime");
            String image=(String)stringObjectMap.get("image");
            // executeTime arrives as an Integer and is widened to long, e.g. 1600000000 becomes
            // 1600000000L; when absent, the current Unix timestamp is used instead.
            remoteSwitchResponse.setExecuteTime(executeTime == null ?
                    DateTools.unixTimestamp() : (long) ((Integer)executeTime).intValue());
            if (image == null) {
                // Fallback image lookup uses a key joined with no separator, e.g. park P01 and
                // message m9 give PNC_FILEID_PROFILE_P01m9.
                image = (String)redisUtils.get("PNC_FILEID_PROFILE_" + parkCode + messageId);
            }
            remoteSwitchResponse.setImage(image);
            return ResponseUtils.returnSuccessResponse(remoteSwitchResponse);
        }else{
            //远程开关闸响应失败或超时
            log.warn("<监控埋点> alarmType:[{}],keyword1:[{}],keyword2:[{}]", LogWarnTypeEnum.开闸失败.name()+"-端网云", remoteSwitchRequest, objectResponse);
            // Reached when the Redis wait did not succeed, which covers both an error reply and a
            // timeout.
            alarmService.switchFailHandler(parkCode, null, remoteSwitchRequest.getChannelId());
            return ResponseUtils.returnErrorResponse("3002");
        }
    }
}
