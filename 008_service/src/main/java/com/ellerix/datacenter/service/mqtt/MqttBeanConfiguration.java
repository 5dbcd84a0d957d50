package com.ellerix.datacenter.service.mqtt;

public class MqttBeanConfiguration {
}
