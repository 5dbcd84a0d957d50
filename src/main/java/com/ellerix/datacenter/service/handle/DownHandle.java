/*
 * Signs requests for a park's local controller and publishes them over MQTT. Each signAndSend
 * overload resolves a Park, either by code, by id, or built from a given id, code and key. Each
 * ends in send, which builds a PncRequest with a fresh message id, signs it with the park key,
 * records it in Redis and publishes it. The caller gets the message id on success, or null when
 * signing or publishing fails.
 */
package com.ellerix.datacenter.service.handle;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.SignTools;
import com.ellerix.commonbase.UUIDTools;
import com.ellerix.commonbase.constants.TimeOutConstants;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.domain.SendinfoRecord;
import com.ellerix.datacenter.domain.request.pnc.PncRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.enumeration.SendOperTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.mqtt.MqttSendServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 端网云下发：以车场秘钥签名后通过MQTT发给车场的本地控制器，返回消息ID。
 * 响应由MqttRecvMqttListener写入redis（key为消息ID），PublicHandle.getDataFromRedis等待；
 * 请求报文存"send_"+消息ID，供超时重发或切换WS备用协议，带通道号的消息ID为"通道号_uuid"
 */
@Component
public class DownHandle {

    private static final Logger log = LoggerFactory.getLogger(DownHandle.class);

    @Autowired
    private ParkService parkService;
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private MqttSendServer mqttSendServer;

    public String signAndSend(String parkCode, String serviceName, Object bizContent) {
        return signAndSend(parkCode, serviceName, bizContent, null);
    }

    public String signAndSend(String parkCode, String serviceName, Object bizContent, Long serviceId) {
        ObjectResponse<Park> parkResponse = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(parkResponse);
        // The park is resolved by code, so no channel prefix is possible on this path.
        return send(parkResponse.getData(), serviceName, bizContent, serviceId, null);
    }

    /**
     * Looks the park up by id with no channel, so the message id is a bare uuid.
     */
    public String signAndSend(Long parkId, String serviceName, Object bizContent, Long serviceId) {
        return signAndSend(parkId, serviceName, bizContent, serviceId, null);
    }

    public String signAndSend(Long parkId, String serviceName, Object bizContent, Long serviceId, String channelId) {
        ObjectResponse<Park> parkResponse = parkService.findByParkId(parkId);
        ResponseUtils.notError(parkResponse);
        return send(parkResponse.getData(), serviceName, bizContent, serviceId, channelId);
    }

    /**
     * No park lookup is made; the caller-supplied key signs the request.
     */
    public String signAndSend(Long parkId, String parkCode, String key, String serviceName, Object bizContent, Long serviceId) {
        Park park = new Park();
        park.setId(parkId);
        park.setParkCode(parkCode);
        park.setKey(key);
        return send(park, serviceName, bizContent, serviceId, null);
    }

    private String send(Park park, String serviceName, Object bizContent, Long serviceId, String channelId) {
        String parkCode = park.getParkCode();
        // With channel "C01" the id is "C01_" followed by a uuid; without a channel it is the uuid
        // alone.
        String messageId = (channelId == null ? "" : channelId + "_") + UUIDTools.getUuid();
        PncRequest<Object> request = new PncRequest<>(parkCode, serviceName, DateTools.unixTimestamp(), messageId, null, bizContent);
        try {
            request.setSign(SignTools.sign(request, park.getKey()));
        } catch (Exception e) {
            log.error("<端网云下发> 签名失败，车场：{}，服务：{}", parkCode, serviceName, e);
            // On a signing failure nothing is written to Redis or published, and null is returned.
            return null;
        }
        String paraJson = DataChangeTools.bean2gson(request);

        SendinfoRecord sendinfoRecord = new SendinfoRecord();
        sendinfoRecord.setMessageId(messageId);
        sendinfoRecord.setParkId(park.getId());
        // A JSON string over 1024 characters is stored in the record as an empty string; the full
        // text still goes under the send_ key.
        sendinfoRecord.setParams(paraJson.length() > 1024 ? "" : paraJson);
        sendinfoRecord.setServiceId(serviceId);
        sendinfoRecord.setServiceType(DownServiceEnum.getServiceType(serviceName));
        sendinfoRecord.setTarget(parkCode);
        sendinfoRecord.setOperType(SendOperTypeEnum.请求.getOperType());
        // Both keys are written before publishing, so they exist before any reply can arrive. They
        // remain until the Redis timeout even when the publish fails and null is returned.
        redisUtils.set("MQ_RECORD_" + messageId, sendinfoRecord, TimeOutConstants.REDIS_TIMEOUT);
        redisUtils.set("send_" + messageId, paraJson, TimeOutConstants.REDIS_TIMEOUT);

        boolean success = mqttSendServer.sendMessage(parkCode, paraJson);
        log.info("<端网云MQTT下发> {}，车场：{}，内容：{}", success ? "成功" : "失败", parkCode, paraJson);
        return success ? messageId : null;
    }
}
