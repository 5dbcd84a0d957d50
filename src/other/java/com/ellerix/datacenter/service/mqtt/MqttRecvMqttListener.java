/*
 * At startup, connects a subscriber client to the configured broker, subscribes to a
 * comma-separated list of topic filters, and passes each message whose topic matches one of them
 * to consume. consume parses the JSON reply and answers parkStatusMqtt messages straight back
 * through MqttSendServer. For other replies it writes a Redis entry keyed by messageId, skips ids
 * that already exist, looks up the park, builds a send record and notifies the task center of
 * success or failure. The subscription is issued again on each completed connection from a
 * single-thread executor.
 */
package com.ellerix.datacenter.service.mqtt;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.TimeOutConstants;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.config.MqttConfig;
import com.ellerix.datacenter.domain.SendinfoRecord;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.enumeration.SendOperTypeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.impl.TaskCenterServiceImpl;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 下发指令后  监控MQTT服务器，读取相关缓存
 */
@Component
public class MqttRecvMqttListener {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private RedisUtils redisUtils;

    @Autowired
    private TaskCenterServiceImpl taskCenterService;

    @Autowired
    private ParkService parkService;

    @Autowired
    private MqttConfig mqttConfig;

    @Autowired
    private MqttSendServer mqttSendServer;


    /**
     * 不回调 TaskCenter接口服务
     */
    private static final String excludes = DownServiceEnum.缴费查询.getServiceName() + "," +
            DownServiceEnum.无牌车入场.getServiceName() + "," +
            DownServiceEnum.无牌车离场.getServiceName() + "," +
            DownServiceEnum.实时通道数据.getServiceName() + "," +
            DownServiceEnum.语音显示屏内容.getServiceName() + "," +
            DownServiceEnum.请求入场.getServiceName() + "," +
            DownServiceEnum.修改停车费用.getServiceName() + "," +
            DownServiceEnum.远程开关闸.getServiceName() + "," +
            DownServiceEnum.预缴费.getServiceName();

    //订阅消息
    @PostConstruct
    public void reciveMsg() {

        String broker = mqttConfig.getBrokerUrl();
        String accessKey = mqttConfig.getAccessKey();
        String secretKey = mqttConfig.getSecretKey();
        String topic = mqttConfig.getSubTopic();
        String instanceId = mqttConfig.getInstanceId();
        String clientId = MqttTools.getFullClientId(mqttConfig.getGroupId(), "sub");
        // This parse runs outside the try, so a non-numeric qos setting throws out of this startup
        // method.
        final int qos = Integer.parseInt(mqttConfig.getQos());
        // MemoryPersistence keeps in-flight QoS state in memory only, so it does not survive a
        // restart.
        MemoryPersistence persistence = new MemoryPersistence();

        try {
            // Any exception from building, connecting or subscribing is caught at the end and only
            // printed; startup continues without a subscription.
            MqttClient sampleClient = new MqttClient(broker, clientId, persistence);
            // MQTT 连接参数
            ConnectionOptionWrapper connectionOptionWrapper = new ConnectionOptionWrapper(instanceId, accessKey, secretKey, clientId);
            System.out.println("Connecting to broker: " + broker);

            // 订阅多个主题
            final String[] topicFilters = topic.split(",");
            // One QoS entry per filter, all the same value; for example "a/#,b/+" gives two
            // filters and qosArr {qos, qos}.
            final int[] qosArr = new int[topicFilters.length];
            for(int i=0;i<topicFilters.length;i++) {
                qosArr[i] = qos;
            }

            // MQTT 连接监听器
            final ExecutorService executorService = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            // The callback is set before connect, and connectComplete also fires on the first
            // connection, so the first subscribe can be issued both from it and right after
            // connect below.
            sampleClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean b, String s) {
                    // 连接成功后重新订阅
                    System.out.println("connect success");
                    // Subscribing runs on the separate single thread, so the callback returns
                    // without waiting for subscribe; each reconnect queues one more task on its
                    // unbounded queue.
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sampleClient.subscribe(topicFilters, qosArr);
                            } catch (Exception me) {
                                me.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void connectionLost(Throwable throwable) {
                    // 失去连接
                    System.out.println("mqtt connection lost");
                }

                @Override
                public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                    // 消息处理
                    String body = new String(mqttMessage.getPayload(), "utf-8");
                    // Bodies containing the text parkStatusMqtt anywhere skip this log but are
                    // still consumed.
                    if (!body.contains("parkStatusMqtt"))
                        logger.info("<MQTT监听> topic：{}，Receive msgbody：{}", topic, body);
                    // Only topics matching one of the subscribed filters reach consume; any other
                    // topic is dropped.
                    boolean matched = false;
                    for (String filter : topicFilters) {
                        if (topicMatches(filter, topic)) {
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        consume(body);
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    // 发布成功回调
                    System.out.println("deliveryComplete:" + iMqttDeliveryToken.getMessageId());
                }
            });
            sampleClient.connect(connectionOptionWrapper.getMqttConnectOptions());
            sampleClient.subscribe(topicFilters, qosArr);
        } catch (Exception me) {
            me.printStackTrace();
        }
    }


    /**
     * All fields are read as strings from the flat JSON map; every exception is caught at the end
     * and logged with the body.
     */
    public void consume(String body) {
        try {
            Map<String, String> paramsMap = DataChangeTools.json2MapString(body);
            String messageId = paramsMap.get("messageId");
            String parkCode = paramsMap.get("parkCode");
            String serviceName = paramsMap.get("serviceName");
            String code = paramsMap.get("code");
            String msg = paramsMap.get("msg");
            String data = paramsMap.get("data");

            // Status messages get code forced to "200", and the whole map is sent back to the park
            // keyed by parkCode, with no Redis write or deduplication.
            if ("parkStatusMqtt".equals(serviceName)) {
                paramsMap.put("code", "200");
                mqttSendServer.sendMessage(parkCode, DataChangeTools.bean2gson(paramsMap));
                return;
            }

            // Replies missing messageId, serviceName or code are not processed further; for
            // excluded services, the raw data string is still stored under messageId.
            if (ToolsUtil.isNull(messageId) || ToolsUtil.isNull(serviceName) || ToolsUtil.isNull(code)) {
                logger.info("<MQTT监听> 本地响应参数不合法, msgid:{}", messageId);
                // Membership in excludes is a substring search of the comma-joined service names.
                if (excludes.contains(serviceName) && messageId != null) {
                    redisUtils.set(messageId, data, TimeOutConstants.REDIS_TIMEOUT);
                }
                return;
            }
            // 消息去重 等待回复超时会导致消息重复回复    判断messageId是否已经处理过
            if (!redisUtils.exists(messageId)) {
                // 存入redis
                ObjectResponse retResponse = new ObjectResponse();
                retResponse.setCode(code);
                retResponse.setMsg(msg);
                retResponse.setData(data);
                // Excluded services store the full code, msg and data response for later reads;
                // all other services store null under the key, with the same timeout.
                if (excludes.contains(serviceName)) {
                    if (code.equals("200")) {
                        logger.info("<MQTT监听> 本地处理成功，msgid：{}", messageId);
                    } else {
                        logger.info("<MQTT监听> 本地处理失败, msgid:{}, 返回提示信息msg:{}", messageId, msg);
                    }
                    redisUtils.set(messageId, retResponse, TimeOutConstants.REDIS_TIMEOUT);
                    logger.info("<MQTT监听> 写入redis成功，key：{}，value：{}", messageId, retResponse);
                } else {
                    redisUtils.set(messageId, null, TimeOutConstants.REDIS_TIMEOUT);
                }
                // The Redis write above happens before this lookup, so a failure from here on does
                // not undo it.
                ObjectResponse<Park> objectResponse = parkService.findByParkCode(parkCode);
                ResponseUtils.notError(objectResponse);
                Park park = objectResponse.getData();
                Long parkId = park.getId();
                // 回写下发日志数据 需要查找日志id
                Integer serviceType = DownServiceEnum.getServiceType(serviceName);
                SendinfoRecord sendinfoRecord = buildRecord(body, messageId, parkId, serviceType);
                // When the record from buildRecord has no service id, neither notify call is made.
                Integer serviceId = sendinfoRecord.getServiceId() == null ? null : sendinfoRecord.getServiceId().intValue();
                // 回调  serviceId = null 不需要回调
                if (code.equals("200") && serviceId != null) {
                    taskCenterService.notify(serviceType, serviceId);
                } else if (serviceId != null) {
                    // 出错回复
                    if (msg == null) msg = "未知错误";
                    taskCenterService.notify(serviceType, serviceId, msg);
                }
            } else {
                logger.info("<MQTT监听> messageId：{} 已经处理过", messageId);
            }
        } catch (Exception e) {
            // Only the exception message is logged, and the reply is not retried.
            logger.error("<MQTT监听> body:{}, 消费者处理返回结果异常, {}", body, e.getMessage());
        }
    }

    /**
     * 判断主题是否匹配订阅过滤器（支持 + 和 # 通配符）
     */
    private static boolean topicMatches(String filter, String topic) {
        // The -1 limit keeps empty trailing levels, so the topic "a/b/" has three levels and does
        // not match the filter "a/b".
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            // A '#' at any level matches all remaining levels; for example, "park/#" matches
            // "park" because the loop reaches index 1 before checking the topic length.
            if ("#".equals(f[i])) {
                return true;
            }
            // The topic has run out of levels before the filter did.
            if (i >= t.length) {
                return false;
            }
            if (!"+".equals(f[i]) && !f[i].equals(t[i])) {
                return false;
            }
        }
        // Extra topic levels fail; for example, the filter "park/+" does not match "park/a/b",
        // because 2 is not equal to 3.
        return f.length == t.length;
    }

    /**
     * 构建下发日志
     */
    private SendinfoRecord buildRecord(String body, String messageId, Long parkId, Integer serviceType) {
        // Reuses a record cached under MQ_RECORD_ plus the messageId when one exists; otherwise a
        // new one is filled from the reply.
        SendinfoRecord sendinfoRecord = (SendinfoRecord) redisUtils.get("MQ_RECORD_" + messageId);
        if (sendinfoRecord == null) {
            sendinfoRecord = new SendinfoRecord();
            sendinfoRecord.setParams(body);
            sendinfoRecord.setServiceType(serviceType);
            sendinfoRecord.setMessageId(messageId);
            sendinfoRecord.setParkId(parkId);
        }
        // In both cases the params become the reply body and the operation type is set to the
        // response type.
        sendinfoRecord.setParams(body);
        sendinfoRecord.setOperType(SendOperTypeEnum.响应.getOperType());
        return sendinfoRecord;
    }

}
