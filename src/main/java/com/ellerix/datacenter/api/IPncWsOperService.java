package com.ellerix.datacenter.api;

import java.util.Map;

/**
 * Forwards data to a park by parkId, while init takes a device sn.
 */
public interface IPncWsOperService {

    /**
     *  连接检查
     * @param parkId
     * @return boolean
     */
    boolean connection(Map<String, Object>  parkId);

    /**
     *  重定向转发数据
     * @param parkId
     * @param data
     * @return String
     */
    String  redirect(String parkId, String data);

    /**
     * 初始化连接
     * @param sn
     */
    void init(String sn);
}
