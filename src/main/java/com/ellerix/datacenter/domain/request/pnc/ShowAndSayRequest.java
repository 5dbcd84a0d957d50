/*
 * Targets one channel with a type code and a key-value map whose keys depend on that type; the
 * accessors store and return the values unchanged.
 */
package com.ellerix.datacenter.domain.request.pnc;

import java.util.Map;

/**
 * 语音播报和屏幕显示
 */
public class ShowAndSayRequest {
    /**
     * 识别通道的唯一标识
     */
    private String channelId;
    /**
     * show 屏幕显示  1,say 语音播报 2,led 车位引索上的led显示 3
     */
    private Integer type;
    /**
     * 播报显示的内容。
     * 举例：
     * show的{"content":"123", "palteNum":"车牌号","inTime":"12:12:12"} =屏幕显示车牌号，入场时间12:12:12，空闲车位123
     * say的{"cardDesc":"金卡","plateNum":"车牌号","content":"空余车位为：XXXX"}只有content=播报的内容
     * led的{"content":"空"}=空
     */
    private Map<String, Object> content;



    public String getChannelId() {
        return channelId;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns the stored map itself, not a copy, so changes a caller makes to it show up in this
     * request.
     */
    public Map<String, Object> getContent() {
        return content;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Stores the given map reference as is; null is accepted.
     */
    public void setContent(Map<String, Object> content) {
        this.content = content;
    }
}
