/*
 * Holds MQTT connection settings that Spring Boot binds from properties under the "mqtt" prefix,
 * using the setters Lombok generates.
 */
package com.ellerix.datacenter.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * mqtt配置参数
 *
 */
@ConfigurationProperties(prefix = "mqtt")
@Component
@Data
public class MqttConfig {
    private String brokerUrl;
    private String pubTopic;
    private String subTopic;
    private String accessKey;
    private String secretKey;
    /**
     * Like cleanSession and threadNums, this is kept as text, so users must convert it to a number
     * or flag.
     */
    private String qos;
    private String cleanSession;
    private String threadNums;
    private String groupId;
    private String producerId;
    private String consumerId;
    private String instanceId;
}
