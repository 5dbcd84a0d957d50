/*
 * Operations keyed by park code: connecting a park, redirecting it to a URL, initialising it, and
 * pnc variants that notify the platform once connected and redirect toward pnc.
 */
package com.ellerix.datacenter.service;

import com.ellerix.datacenter.domain.request.pnc.DataCenterWsRequest;

public interface WsOperService {

    boolean connection(String parkCode);

    String redirect(String parkCode, String url);

    /**
     * 初始化
     *
     * @param parkCode
     */
    void init(String parkCode);

    /**
     * 省中心已连接，通知平台重定向地址
     *
     * @param parkCode
     * @return
     */
    boolean pncconnection(String parkCode, DataCenterWsRequest request);

    /**
     * 向pnc重定向地址
     */
    String pncredirect(String parkCode, String url);


}
