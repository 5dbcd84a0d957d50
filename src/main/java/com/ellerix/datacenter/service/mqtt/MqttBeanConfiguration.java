/*
 * Exposes the client produced by MqttClientFactory as a Spring bean for sending.
 */
package com.ellerix.datacenter.service.mqtt;

import com.ellerix.datacenter.service.factory.MqttClientFactory;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MQTT发送客户端bean
 */
@Configuration
public class MqttBeanConfiguration {

    /**
     * An empty destroyMethod turns off Spring's inferred close or shutdown call, so the container
     * does not close this client on shutdown.
     */
    @Bean(destroyMethod = "")
    public MqttClient mqttClient(MqttClientFactory mqttClientFactory) throws Exception {
        return mqttClientFactory.getInstance();
    }
}
