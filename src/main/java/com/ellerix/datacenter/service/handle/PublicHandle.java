/*
 * Shared helper bean for request handling. Its main job is waiting for a device's reply by polling
 * Redis under the message id. When asked, it resends the MQTT request once at half the timeout, or
 * switches to a WebSocket broadcast if the park's PNC heartbeat is recent, then polls a separate
 * reply key. It also maps local and platform order numbers through OrderService, reduces a park's
 * data-collection setting to one of two types, and sends SMS alerts that are gated by the enabled
 * flag.
 */
package com.ellerix.datacenter.service.handle;

import com.ellerix.api.SmgService;
import com.ellerix.api.domain.ApiBaseRequest;
import com.ellerix.api.domain.request.sms.SmsRequest;
import com.ellerix.cloudcenter.api.OpsService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.ops.OpsUser;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.TimeOutConstants;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.domain.SendinfoRecord;
import com.ellerix.datacenter.enumeration.DataCollectionEnum;
import com.ellerix.datacenter.enumeration.SendOperTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.mqtt.MqttSendServer;
import com.ellerix.datacenter.service.websocket.pnc.PncWsHandler;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class PublicHandle {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Sleep in milliseconds between Redis polls in both wait loops; a 10000 ms timeout gives
     * roughly 200 polls.
     */
    private static final int INTERVAL = 50;

    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private OrderService orderService;
    @Autowired
    private ParkService parkService;
    @Autowired
    private SmgService smgService;
    @Autowired
    private MqttSendServer mqttSendServer;
    @Value("${datacenter.environment}")
    private String environment;
    /**
     * Recipient for sendSmg only; sendSmgToOpsUser looks up its recipient per park.
     */
    @Value("${datacenter.monitor.notify.phone}")
    private String notifyPhone;
    @Value("${datacenter.monitor.notify.enabled}")
    private boolean enabled;
    @Autowired
    private PncWsHandler pncWsHandler;
    @Autowired
    private OpsService opsService;

    /**
     * Polls only: with isTimeoutSend false there is never a resend or a protocol switch.
     */
    public ObjectResponse<String> getDataFromRedis(String messageId, Long timeOut) {
        return getDataFromRedis(messageId, timeOut, false);
    }

    /**
     * 在超时时间内轮询redis获取响应，过半未返回时重发mqtt或切换备用协议
     */
    public ObjectResponse<String> getDataFromRedis(String messageId, Long timeOut, boolean isTimeoutSend) {
        // With timeOut 10000 and a start time t, lastTime is t+10000 and halfTime is t+5000; the
        // halfway branch can fire only after t+5000.
        Long currentTimeMillis = System.currentTimeMillis();
        Long lastTime = currentTimeMillis + timeOut;
        Long halfTime = currentTimeMillis + timeOut / 2;

        int n = 1;
        boolean half_flag = false;
        boolean isOpenWs = false;
        String paraContent = "";
        String parkCode = "";
        // The clock is re-read at the end of each pass. While Redis reports itself invalid, the
        // loop only sleeps until the deadline.
        while (lastTime > currentTimeMillis) {
            if (redisUtils.isValidity()) {
                // A reply is stored under the bare message id and returned as soon as it appears.
                // The else branch runs at most once because half_flag is set after it.
                if (redisUtils.exists(messageId)) {
                    ObjectResponse<String> data = (ObjectResponse<String>) redisUtils.get(messageId);
                    logger.info("第{}次从redis中读取到了msgid：{}响应的信息：{}", n, messageId, data);
                    return data;
                } else if (isTimeoutSend && halfTime < currentTimeMillis && !half_flag) {
                    // The original request JSON is kept under "send_" plus the message id; its
                    // parkCode selects the heartbeat key and the MQTT target.
                    paraContent = (String) redisUtils.get("send_" + messageId);
                    parkCode = (String) DataChangeTools.json2Map(paraContent).get("parkCode");
                    Object o = redisUtils.get("PNC_HEART_PROFILE_" + parkCode);
                    if (!Objects.isNull(o)) {
                        // The heartbeat value is read as epoch milliseconds. A heartbeat 100 s old
                        // is within the 180000 ms window and triggers the switch; one 200 s old
                        // falls through to the MQTT resend.
                        Long endtime = Long.valueOf(String.valueOf(o));
                        if ((currentTimeMillis - endtime) < 3 * 60 * 1000L) {
                            logger.info("处理时间已过半未返回，msgid：{} 即将切换备用协议发送请求", messageId);
                            isOpenWs = true;
                            // Leaving the loop here skips the remaining MQTT wait, so the
                            // WebSocket path starts at about half the timeout.
                            break;
                        } else {
                            logger.info("msgid：{} 3分钟未上报心跳，无法切换备用协议，将继续使用主协议发送请求", messageId);
                        }
                    }
                    // Reached when no heartbeat entry exists or it is stale; the same payload goes
                    // out once more over MQTT.
                    boolean b = mqttSendServer.sendMessage(parkCode, paraContent);
                    logger.info("处理时间已过半，msgid：{} 仍未获取到返回信息，再次发送mqtt消息[{}]", messageId,b);
                    half_flag = true;
                }
            }
            try {
                // An interrupt is only printed, and polling continues until the deadline.
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            currentTimeMillis = System.currentTimeMillis();
            n++;
        }
        // 开启转发
        if (isOpenWs) {
            // The WebSocket attempt adds its own 4 s window, so this path waits about timeOut/2
            // plus 4000 ms. A null result falls through to the timeout log.
            ObjectResponse objectResponse = sendWsMsg(messageId, parkCode, paraContent, timeOut);
            if (!Objects.isNull(objectResponse)) {
                return objectResponse;
            }
        }
        logger.info("超时未查询到msgid：{}响应的信息！", messageId);
        // Null means no reply arrived, and callers must handle it.
        return null;
    }

    private ObjectResponse sendWsMsg(String messageId, String parkCode, String paraJson, Long timeOut) {
        String clientName = parkCode;
        // The client name is parkCode plus the text before the first underscore of the message id,
        // so "P1" with "3_ab" gives "P1_3". An id with no underscore gives "P1_0".
        String[] s = messageId.split("_");
        if (s.length > 1) {
            clientName = clientName + "_" + s[0];
        } else {
            clientName = clientName + "_0";
        }
        boolean success = false;
        // If the broadcast fails, the loop condition is false at once and null is returned without
        // polling.
        success = pncWsHandler.pushAll(clientName, paraJson);
        logger.info("<端网云WS下发> 广播{}，相机:[{}]，内容为:{}", success ? "成功" : "失败", clientName, paraJson);
        // WebSocket replies use their own key prefix, separate from the bare message id that the
        // MQTT path polls.
        String key = "RESP_MSG_" + messageId;
        Long currentTimeMillis = System.currentTimeMillis();
        // The wait is a fixed 4000 ms, independent of the caller's timeOut.
        Long lastTime = currentTimeMillis + 4 * 1000;
        int n = 1;
        while (lastTime > currentTimeMillis && success) {
            if (redisUtils.isValidity() && redisUtils.exists(key)) {
                ObjectResponse data = (ObjectResponse) redisUtils.get(key);
                logger.info("第{}次从redis中读取到了key：{}响应的信息：{}", n, key, data);
                return data;
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            currentTimeMillis = System.currentTimeMillis();
            n++;
        }
        return null;
    }

    /**
     * Stores a request-type SendinfoRecord under "MQ_RECORD_" plus the message id, expiring after
     * REDIS_TIMEOUT.
     */
    private void addRequestRecord(Message message, String messageId, String paraJson, String serialNumber) {
        SendinfoRecord sendinfoRecord = new SendinfoRecord();
        sendinfoRecord.setMessageId(messageId);
        sendinfoRecord.setParkId(message.getParkId());
        // Parameters longer than 1024 characters are stored as an empty string, which keeps the
        // record small.
        sendinfoRecord.setParams(paraJson.length() > 1024 ? "" : paraJson);
        sendinfoRecord.setServiceId(message.getServiceId());
        sendinfoRecord.setServiceType(message.getServiceType());
        sendinfoRecord.setTarget(serialNumber);
        sendinfoRecord.setOperType(SendOperTypeEnum.请求.getOperType());
        sendinfoRecord.setTaskId(message.getTaskId());
        redisUtils.set("MQ_RECORD_" + messageId, sendinfoRecord, TimeOutConstants.REDIS_TIMEOUT);
    }

    /**
     * Looks up the order by park and local order number and returns its platform order number.
     * getData is read only after the ResponseUtils.notError check.
     */
    public String convert2OrderNum(Long parkId, String orderId) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setParkId(parkId);
        orderInfo.setLocalOrderNum(orderId);
        ObjectResponse<OrderInfo> byOrderInfo = orderService.findByOrderInfo(orderInfo);
        ResponseUtils.notError(byOrderInfo);
        return byOrderInfo.getData().getOrderNum();
    }

    /**
     * Reverse of convert2OrderNum: the lookup uses the platform order number and returns the local
     * one.
     */
    public String convert2OrderId(Long parkId, String orderNum) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setParkId(parkId);
        orderInfo.setOrderNum(orderNum);
        ObjectResponse<OrderInfo> byOrderInfo = orderService.findByOrderInfo(orderInfo);
        ResponseUtils.notError(byOrderInfo);
        return byOrderInfo.getData().getLocalOrderNum();
    }

    public int cloudType(String parkCode){
        ObjectResponse<ParkConfig> parkConfigResponse = parkService.getParkConfig(parkCode);
        ResponseUtils.notError(parkConfigResponse);
        ParkConfig parkConfig = parkConfigResponse.getData();
        // Only an exact match with the 端云 type returns 端云; every other stored value is reported as
        // 端网云.
        if (parkConfig.getDataCollection().equals(DataCollectionEnum.端云.getType())){
            return DataCollectionEnum.端云.getType();
        } else {
            return DataCollectionEnum.端网云.getType();
        }
    }

    /**
     * When disabled, this logs and returns without calling the SMS service. Send failures are
     * caught and logged, never thrown to the caller.
     */
    public void sendSmg(String content) {
        if (!enabled) {
            logger.info("<短信提醒> 功能未开启，跳过发送！内容：{}", content);
            return;
        }
        // With environment "test", the message becomes "【云平台test环境】" followed by the content.
        String prefixContent = "【云平台" + environment + "环境】";
        ApiBaseRequest<SmsRequest> baseRequest = new ApiBaseRequest<>();
        SmsRequest smsRequest = new SmsRequest();
        smsRequest.setDesMobile(notifyPhone);
        smsRequest.setContent(prefixContent + content);
        // The Unix timestamp from DateTools is narrowed to int for the request.
        smsRequest.setTimes((int) DateTools.unixTimestamp());
        baseRequest.setBizContent(smsRequest);
        try {
            smgService.sendMsg(baseRequest);
            logger.info("<短信提醒> 收信人：{}，内容：{}", smsRequest.getDesMobile(), smsRequest.getContent());
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("短信发送失败，参数：{}", baseRequest);
        }
    }

    /**
     * 根据车场 查询客户运维人员
     */
    public void sendSmgToOpsUser(String content,Long parkId) {
        if (!enabled) {
            logger.info("<短信提醒> 功能未开启，跳过发送！内容：{}", content);
            return;
        }
        // Unlike sendSmg, no environment prefix is added.
        String prefixContent = "";
        ApiBaseRequest<SmsRequest> baseRequest = new ApiBaseRequest<>();
        SmsRequest smsRequest = new SmsRequest();

        // The recipient's phone comes from the ops user for this park. An unsuccessful lookup only
        // logs, and no SMS is sent.
        ObjectResponse<OpsUser> userObjectResponse = opsService.getPermissionUserByParkId(parkId);
        if (ResultTools.isSuccess(userObjectResponse)) {
            OpsUser opsUser = userObjectResponse.getData();
            smsRequest.setDesMobile(opsUser.getPhone());
            smsRequest.setContent(prefixContent + content);
            smsRequest.setTimes((int) DateTools.unixTimestamp());
            baseRequest.setBizContent(smsRequest);
            try {
                smgService.sendMsg(baseRequest);
                logger.info("<短信提醒> 收信人：{}，内容：{}", smsRequest.getDesMobile(), smsRequest.getContent());
            } catch (Exception e) {
                e.printStackTrace();
                logger.info("短信发送失败，参数：{}", baseRequest);
            }
        }else {
            logger.info("短信发送失败，未找到运维人员，车场ID：{}", parkId);
        }
    }
}
