package com.ellerix.datacenter.api;

import java.util.Map;

/**
 *
 * @description: ws
 */
public interface IWsOperService {
    /**
     * 判断webSocket连接是否可用
     * @param commandResult 指令结果
     */
    boolean connection(Map<String,Object> commandResult);

    /**
     * 向ws推送重定向指令
     * @param parkCode 车场编号
     * @param clientId 指定的客户端ID
     */
    String redirect(String parkCode, String clientId);

    /**
     * 初始化ws
     */
    void init(String parkCode);
}
