/*
 * Reads the connection parameters from the handshake request and builds a DataCenterWsRequest and
 * a clientName. It stores both in the session attributes that PncWsHandler reads when the
 * connection opens.
 */
package com.ellerix.datacenter.service.websocket.pnc;

import com.github.pagehelper.util.StringUtil;
import com.ellerix.commonbase.util.StringUtils;
import com.ellerix.datacenter.domain.request.pnc.DataCenterWsRequest;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.support.HttpSessionHandshakeInterceptor;

/**
 * 依据参数自定义握手处理
 */
@Component
public class PncWebSocketInterceptor extends HttpSessionHandshakeInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(PncWebSocketInterceptor.class);

    /**
     *  在ws握手前做一些配置
     */
    @Override
    public boolean beforeHandshake(ServerHttpRequest serverHttpRequest, ServerHttpResponse seHttpResponse,
                                   WebSocketHandler wsHandler, Map<String, Object> attributes) throws Exception {

        // 可附带的参数如下：
        String parkCode = ((ServletServerHttpRequest)serverHttpRequest).getServletRequest().getParameter("parkCode");
        // Each read casts to ServletServerHttpRequest, so this works only under a servlet
        // container; absent parameters come back null.
        String channelId = ((ServletServerHttpRequest)serverHttpRequest).getServletRequest().getParameter("channelId");
        String timestamp = ((ServletServerHttpRequest)serverHttpRequest).getServletRequest().getParameter("timestamp");
        String sign = ((ServletServerHttpRequest)serverHttpRequest).getServletRequest().getParameter("sign");

        DataCenterWsRequest dataCenterWsRequest = new DataCenterWsRequest();
        dataCenterWsRequest.setParkCode(parkCode);
        // timestamp must be present and numeric, or Long.valueOf throws NumberFormatException out
        // of beforeHandshake.
        dataCenterWsRequest.setTimestamp(Long.valueOf((timestamp)));
        dataCenterWsRequest.setSign(sign);

        // A blank channelId or the literal text "null" leaves the request's channel unset.
        if (StringUtil.isNotEmpty(channelId) && !"null".equals(channelId)) {
            dataCenterWsRequest.setChannelId(channelId);
        }

        // 生成clientName，用于标识同一车场的不同相机
        String clientName = "";  // 相机名称，为车场编号 + "_" + 通道号id（只针对相机生效）

        // 1、非相机，则只判断云端车牌识别的，缓存key不存在channelId
        if(StringUtils.isEmpty(channelId)) {  // channelId, 非相机，不携带
            // Without a channelId the suffix is 0, so park P9 gives "P9_0", while channel 7 of
            // that park gives "P9_7", keeping each camera separate.
            clientName = parkCode + "_" + 0;
        } else { // 2、相机，则判断同一车场下，不同channelId的websocket连接
            clientName = parkCode + "_" + channelId;
        }

        attributes.put("clientName", clientName);
        // The "sign" attribute holds the whole request object, not just the signature;
        // PncWsHandler reads both keys.
        attributes.put("sign", dataCenterWsRequest);

        logger.info("<WS拦截器> 握手之前，clientName：{}", clientName);

        // The parent copies HTTP session attributes into the same map and supplies the return
        // value.
        return super.beforeHandshake(serverHttpRequest, seHttpResponse, wsHandler, attributes);
    }

    @Override
    public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response,
                               WebSocketHandler wsHandler, Exception ex) {
        logger.info("<WS拦截器> 握手之后");
        super.afterHandshake(request, response, wsHandler, ex);
    }
}
