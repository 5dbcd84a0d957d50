/*
 * Creates and connects one Paho MqttClient from the MqttConfig broker URL, group id, instance id
 * and access keys. init runs after injection through @PostConstruct and stores the client in a
 * static field only after connect succeeds. getInstance calls init again while that field is still
 * null and throws a client-not-connected MqttException if the retry also fails. The callback only
 * prints lost connections, arriving messages and deliveries.
 */
package com.ellerix.datacenter.service.factory;

import com.ellerix.datacenter.config.MqttConfig;
import com.ellerix.datacenter.service.mqtt.ConnectionOptionWrapper;
import com.ellerix.datacenter.service.mqtt.MqttTools;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description: MQTT客户端对象生产工厂类
 */
@Component
public class MqttClientFactory {

    private Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private MqttConfig mqttConfig;

    /**
     * Static, so every instance of this factory shares the one connected client.
     */
    private static MqttClient mqttClient;

    /**
     * Lazily retries connection when startup init failed, so callers either get a connected client
     * or an exception.
     */
    public MqttClient getInstance() throws Exception {
        if (null == mqttClient) {
            init();
            if (null == mqttClient) {
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
        }
        return mqttClient;
    }

    @PostConstruct
    private void init() throws Exception {
        // Keeps in-flight message state in memory only, so it is lost when the process stops.
        MemoryPersistence persistence = new MemoryPersistence();
        MqttClient client = null;
        logger.info("<MqttClient工厂类> MqttClient对象初始化开始...");
        String accessKey =mqttConfig.getAccessKey();
        String secretKey = mqttConfig.getSecretKey();
        String brokerUrl = mqttConfig.getBrokerUrl();
        String groupId = mqttConfig.getGroupId();
        String instanceId = mqttConfig.getInstanceId();

        Properties initProperties = new Properties();
        initProperties.put("AccessKey", accessKey);
        initProperties.put("SecretKey", secretKey);
        // The client id is derived from the group id with a pub suffix by MqttTools and must be
        // the same one given to the connect options below.
        String clientId = MqttTools.getFullClientId(groupId, "pub");
        logger.info("mqtt的clientId:{}",clientId);
        client = new MqttClient(brokerUrl, clientId, persistence);
        // Connection options are built from the instance id, both keys and the client id.
        ConnectionOptionWrapper connectionOptionWrapper = new ConnectionOptionWrapper(instanceId, accessKey, secretKey, clientId);
        // The callback is set before connect so events from the very first connection are handled.
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean b, String s) {

            }

            @Override
            public void connectionLost(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                System.out.println("receive msg from topic " + topic + " , body is " + new String(mqttMessage.getPayload(),"utf-8"));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                System.out.println("send msg succeed");
            }
        });
        try {
            client.connect(connectionOptionWrapper.getMqttConnectOptions());
        } catch (MqttException e) {
            e.printStackTrace();
            // Returning here leaves mqttClient null, which is what makes getInstance retry.
            return;
        }
        logger.info("<MqttClient工厂类> MqttClient对象初始化结束.");
        // Assigned only after a successful connect, so a non-null field always holds a client that
        // has connected at least once.
        mqttClient = client;
    }

}
