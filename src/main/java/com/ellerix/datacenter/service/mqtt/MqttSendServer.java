/*
 * Publishes a message for one park over the shared MQTT client and reports success as a boolean
 * instead of throwing.
 */
package com.ellerix.datacenter.service.mqtt;

import com.ellerix.datacenter.config.MqttConfig;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * MQTT下发：消息发布在车场的topic（pubTopic/车场编号）上
 */
@Component
public class MqttSendServer {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private MqttClient mqttClient;
    @Autowired
    private MqttConfig mqttConfig;

    public boolean sendMessage(String parkCode, String content) {
        try {
            MqttMessage message = new MqttMessage(content.getBytes(StandardCharsets.UTF_8));
            // QoS is parsed from the configured string on every send; a non-numeric value throws
            // inside the try, so the send returns false.
            message.setQos(Integer.parseInt(mqttConfig.getQos()));
            // With pubTopic "down" and park "P01" the topic is "down/P01".
            mqttClient.publish(mqttConfig.getPubTopic() + "/" + parkCode, message);
            return true;
        } catch (Exception e) {
            // Only the exception message is logged, and there is no retry.
            logger.error("<MQTT下发> 车场：{} 发送失败：{}", parkCode, e.getMessage());
            return false;
        }
    }
}
