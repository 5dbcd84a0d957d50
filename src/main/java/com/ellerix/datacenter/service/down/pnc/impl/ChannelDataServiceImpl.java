/*
 * Fetches live channel data from a park by sending a request and then waiting for the answer in
 * Redis. execute signs and sends channelId and dataType through DownHandle, polls PublicHandle for
 * the reply stored under the returned message ID, and parses that reply into a
 * ChannelDataResponse. A failed send and an unsuccessful wait both yield error code "3003".
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.constant.DCTimeOutConstants;
import com.ellerix.datacenter.domain.response.pnc.ChannelDataResponse;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.handle.DownHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChannelDataServiceImpl {


    @Autowired
    private DownHandle downHandle;

    @Autowired
    private PublicHandle publicHandle;

    @Autowired
    private RedisUtils redisUtils;

    /**
     * 查询实时通道数据
     *
     * @param channelId
     * @param key
     * @param parkId
     * @return
     */
    public ObjectResponse execute(String channelId, String parkCode,String key, Long parkId, int dataType) {
        //创建发送map对象
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("channelId", channelId);
        paraMap.put("dataType", dataType);
        //统一签名、发送
        String messageId = downHandle.signAndSend(parkId, parkCode, key,
                DownServiceEnum.实时通道数据.getServiceName(), paraMap, null);

        // Without a message ID there is no Redis entry to wait for, so the method stops before
        // polling.
        if (messageId == null) {
            return ResponseUtils.returnErrorResponse("3003");
        }
        //从redis中根据消息id获取数据
        ObjectResponse<String> objectResponse = publicHandle.getDataFromRedis(messageId,
                DCTimeOutConstants.CHANNEL_DATA_TIMEOUT, true);
        //错误返回
        if (!ResultTools.isSuccess(objectResponse)) {
            //响应超时错误
            return ResponseUtils.returnErrorResponse("3003");
        }
        // The reply arrives as JSON text and is mapped with Gson; the plate and image fields are
        // then adjusted before returning.
        ChannelDataResponse cdr = DataChangeTools.gson2bean(objectResponse.getData(), ChannelDataResponse.class);
        // The placeholder plate text "无牌车" is cleared to null, so callers see an absent plate
        // rather than that text.
        if("无牌车".equals(cdr.getPlateNum())) {
        	cdr.setPlateNum(null);
        }
        if(cdr.getImage() == null) {
        	// The fallback key joins the prefix, parkCode and messageId with no separator, e.g.
        	// parkCode "P01" and messageId "m9" read "PNC_FILEID_PROFILE_P01m9".
        	String imgFileName = (String) redisUtils.get("PNC_FILEID_PROFILE_" + parkCode + messageId);
        	cdr.setImage(imgFileName);
        }
        
        return ResponseUtils.returnSuccessResponse(cdr);
    }
}
