/*
 * Creates MQTT client ids and the HMAC signature used as the connection password.
 */
package com.ellerix.datacenter.service.mqtt;

import cn.hutool.core.util.IdUtil;
import cn.hutool.crypto.SecureUtil;

/**
 * MQTT工具：客户端ID（GroupId@@@DeviceId）与连接签名
 */
public class MqttTools {

    public static String getFullClientId(String groupId) {
        return getFullClientId(groupId, "sub");
    }

    /**
     * 每个客户端取唯一的DeviceId，避免多个节点或收发客户端互相挤下线
     */
    public static String getFullClientId(String groupId, String suffix) {
        // Group "G" gives "G@@@sub" plus the first 12 hex characters of a dash-free UUID.
        return groupId + "@@@" + suffix + IdUtil.simpleUUID().substring(0, 12);
    }

    /**
     * 签名：HmacSHA1(text, secretKey)的Base64
     */
    public static String macSignature(String text, String secretKey) {
        // The digest uses standard Base64, not the URL-safe variant.
        return SecureUtil.hmacSha1(secretKey).digestBase64(text, false);
    }
}
