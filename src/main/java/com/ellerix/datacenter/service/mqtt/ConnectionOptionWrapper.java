/*
 * Builds MQTT connection options once, in the constructor, and hands out that same instance.
 */
package com.ellerix.datacenter.service.mqtt;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * MQTT连接参数：用户名为"Signature|accessKey|instanceId"，密码为clientId以secretKey签名
 */
public class ConnectionOptionWrapper {

    private final MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();

    public ConnectionOptionWrapper(String instanceId, String accessKey, String secretKey, String clientId) {
        mqttConnectOptions.setUserName("Signature|" + accessKey + "|" + instanceId);
        mqttConnectOptions.setPassword(MqttTools.macSignature(clientId, secretKey).toCharArray());
        // Sets a clean session, a 90-second keep-alive, automatic reconnect, MQTT 3.1.1 and a
        // 5-second connection timeout.
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setKeepAliveInterval(90);
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        mqttConnectOptions.setConnectionTimeout(5);
    }

    public MqttConnectOptions getMqttConnectOptions() {
        // The same mutable object is returned each time, so a caller's changes affect every later
        // user.
        return mqttConnectOptions;
    }
}
