/*
 * Holds the MQTT connection settings bound from properties under the "mqtt" prefix, with one field
 * per key. Spring registers it as a component and fills the fields. Every value is kept as a
 * string, including qos, cleanSession and threadNums, so any code that reads them must parse them
 * itself.
 */
package com.ellerix.datacenter.service.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Lombok generates the getters and setters that property binding uses to fill these fields.
 */
@Data
@ConfigurationProperties(prefix = "mqtt")
@Component
public class MqttConfig {
    /**
     * 连接点地址
     */
    private String brokerUrl;
    /**
     * MQ发布的topic
     */
    private String pubTopic;
    /**
     * MQ订阅的主题
     */
    private String subTopic;
    /**
     * 公共实例accessKey
     */
    private String accessKey;
    /**
     * 公共实例secretKey
     */
    private String secretKey;
    /**
     * qos
     */
    private String qos;
    /**
     * 设置是否清除session，false表示服务器会保留客户端的连接记录，true表示客户端连接断开时，服务器会清除客户端的连接记录
     */
    private String cleanSession;
    /**
     * 业务处理线程池线程数
     */
    private String threadNums;
    /**
     * mqtt接入GroupID
     */
    private String groupId;
    /**
     * mqtt接入ProducerID
     */
    private String producerId;
    /**
     * consumer是消费者身份
     */
    private String consumerId;
    //mqtt命名空间
    private String instanceId;
}
