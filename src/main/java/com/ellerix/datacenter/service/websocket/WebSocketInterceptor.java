/*
 * Vets handshakes on "/websocket/{clientName}". It copies the path text after "/websocket/" into
 * the session attributes as clientName, then refuses names without an underscore or whose prefix
 * before the first underscore is found in LIMIT_PARK; otherwise it defers to
 * HttpSessionHandshakeInterceptor. WsHandler later reads clientName from these attributes.
 */
package com.ellerix.datacenter.service.websocket;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.support.HttpSessionHandshakeInterceptor;

public class WebSocketInterceptor extends HttpSessionHandshakeInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(WebSocketInterceptor.class);

    /**
     * Refused name prefixes held as one comma-separated string; the check is a substring test
     * against this whole text.
     */
    private static String LIMIT_PARK = "000001, P12345678";


    /**
     * 在handshake前调用，若此方法返回false，则不会建立websocket连接
     *
     * @param request
     * @param response
     * @param wsHandler
     * @param attributes 可将此Map对象设置属性，属性值会在WebSocketSession中显示
     * @return
     * @throws Exception
     */
    @Override
    public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler, Map<String, Object> attributes) throws Exception {
        String clientName = request.getURI().toString().split("/websocket/")[1];
        attributes.put("clientName", clientName);      //给WebSocketSession设置属性clientName,可通过WebSocketSession的getAttributes()取出其中的值
        if (!clientName.contains("_")) {
            logger.info("无效设备信息：{}", clientName);
            return false;
        }
        // For example, "A_1" passes the underscore check and is refused only if "A" appears
        // anywhere in LIMIT_PARK.
        if (LIMIT_PARK.contains(clientName.split("_")[0])) {
            return false;
        }
        logger.info("<WS拦截器> 握手之前，clientName：{}", clientName);
        return super.beforeHandshake(request, response, wsHandler, attributes);
    }

    @Override
    public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler, Exception ex) {
        logger.info("<WS拦截器> 握手之后");
        super.afterHandshake(request, response, wsHandler, ex);
    }
}
