/*
 * Process-wide static registry of Producer instances by key; put overwrites an existing entry, and
 * get and remove return null when the key is absent.
 */
package com.ellerix.datacenter.service.mqtt;

import com.aliyun.openservices.ons.api.Producer;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description rocketMQ 发送者管理
 */
public class ProducerMap {
    private static final Map<String, Producer> PRODUCER_MAP = new HashMap<>();

    public static void put(String key, Producer producer) {
        PRODUCER_MAP.put(key, producer);
    }

    public static Producer get(String key) {
        return PRODUCER_MAP.get(key);
    }

    public static Producer remove(String key) {
        return PRODUCER_MAP.remove(key);
    }

}
