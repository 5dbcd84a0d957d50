/*
 * Serves the PNC WebSocket endpoint on each node and relays messages across the cluster through
 * Redis. Sessions opened on this node sit in a static map keyed by clientName. A new connection
 * first closes any older one with that name, and is stored only if WsOperServiceImpl accepts it.
 * Incoming text goes to WsOperServiceImpl.pncredirect. pushAll and closeAll publish to the
 * "pncwebsocket" channel; every node gets the broadcast in receiveMessage, and only the node
 * holding that session acts on it.
 */
package com.ellerix.datacenter.service.websocket.pnc;

import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.datacenter.constant.DataCommonConstants;
import com.ellerix.datacenter.domain.request.pnc.DataCenterWsRequest;
import com.ellerix.datacenter.redis.RedisMsg;
import com.ellerix.datacenter.service.Spring;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.impl.WsOperServiceImpl;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.adapter.RedisListenerExecutionFailedException;
import org.springframework.stereotype.Service;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.WebSocketMessage;
import org.springframework.web.socket.WebSocketSession;

@Service
public class PncWsHandler implements WebSocketHandler, RedisMsg {

    private static final Logger logger = LoggerFactory.getLogger(WebSocketHandler.class);

    /**
     * Static and shared by all threads; at most one session per clientName, and only sessions
     * opened on this node.
     */
    private static Map<String, WebSocketSession> socketMap = new ConcurrentHashMap<>();
    /**
     * 关闭标志位
     */
    private static final String CMD_CLOSE = "CLOSE";

    /**
     * 新增连接：客户端 与 云端 websocket建立连接
     */
    @Override
    public void afterConnectionEstablished(WebSocketSession session) {
        String clientName = (String) session.getAttributes().get("clientName");
        DataCenterWsRequest dataCenterWsRequest = (DataCenterWsRequest) session.getAttributes().get("sign");

        // An existing session under the same name is closed and removed first, also clearing its
        // cache entry, so a reconnect replaces it.
        WebSocketSession webSocketSession = socketMap.get(clientName);
        if (webSocketSession != null) {
            close(clientName);
            logger.info("<端网云> 关闭已有连接完成，clientName：[{}]", clientName);
        }

        WsOperServiceImpl wsOperService = (WsOperServiceImpl) Spring.getBean("wsOperServiceImpl");
        // pncconnection decides acceptance; on false the session is closed and never stored.
        boolean flag = wsOperService.pncconnection(clientName, dataCenterWsRequest);

        if (flag) {
            socketMap.put(clientName, session);
            logger.info("<端网云> 成功建立连接，clientName：[{}]，当前在线车场数{}", clientName, socketMap.size());
        } else {
            try {
                session.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到clientName发送的消息
     */
    @Override
    public void handleMessage(WebSocketSession webSocketSession, WebSocketMessage<?> webSocketMessage) throws Exception {
        String payload = webSocketMessage.getPayload().toString();

        // 替换排除的参数内容
        if (null != payload && DataCommonConstants.EXCLUDE_PARAMS.length > 0) {
            // Excluded parameters are replaced before the payload is logged or forwarded.
            payload = ToolsUtil.replaceJsonContent(payload, DataCommonConstants.EXCLUDE_PARAMS);
        }
        String clientName = (String) webSocketSession.getAttributes().get("clientName");
        int payloadLen = payload.length();
        // A 3000-character payload logs its first 1024 characters followed by "...".
        logger.info("<端网云> 收到clientName[{}]信息：{}", clientName, payloadLen > 1024 ? payload.substring(0, 1024)+"..." : payload);

        WsOperServiceImpl wsOperService = (WsOperServiceImpl) Spring.getBean("wsOperServiceImpl");
        wsOperService.pncredirect(clientName, payload);

        if (!webSocketSession.isOpen()) {
            logger.info("session已关闭，回复clientName[{}]信息失败", clientName);
            return;
        }
    }

    /**
     * 指定clientName发送信息
     */
    public boolean sendMessageToUser(String clientName, TextMessage message) {
        WebSocketSession webSocketSession = socketMap.get(clientName);
        if (webSocketSession != null && webSocketSession.isOpen()) {
            try {
                //为了防止有消息正在发送的时候，再次进来一条消息，这里加锁
                synchronized (webSocketSession) {
                    webSocketSession.sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
                logger.error("消息发送异常，clientName[{}]，内容：{}", clientName, message);
            }
            // true means an open session was found here, not that delivery succeeded, since an
            // IOException is only logged.
            return true;
        } else {
            // false is expected on nodes without the session; the broadcast reaches every node, so
            // the holding node does the send.
            logger.info("集群环境下，未在本机连接或连接已关闭，发送失败，clientName[{}]", clientName);
            return false;
        }
    }

    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) {
        String clientName = (String) session.getAttributes().get("clientName");
        logger.info("[{}]handleTransportError WS连接出错...", clientName);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) {
        String clientName = (String) session.getAttributes().get("clientName");
        logger.info("[{}]afterConnectionClosed WS连接关闭，session打开状态：{}，关闭状态status：{}", clientName, session.isOpen(), closeStatus);

        // 仅对指定车场关闭连接
        if (clientName.contains("P1565769879") || clientName.contains("P1576224667")) {
            // close runs here only for names containing one of these two codes; other closed
            // sessions stay in socketMap until their name reconnects or a CLOSE broadcast arrives.
            close(clientName);
        }

    }

    /**
     * 关闭clientName的连接、清除缓存、内存移除
     */
    private void close(String clientName){
        // Acts on whatever session socketMap holds for the name: an open one is cleared from the
        // cache, removed, then closed as not reliable; a closed one is only removed; an unknown
        // name does nothing.
        WebSocketSession webSocketSession = socketMap.get(clientName);
        if(webSocketSession != null && webSocketSession.isOpen()) {
            // 清除缓存连接，等待再次连接或等待缓存心跳过期
            CacheHandle cacheHandle = (CacheHandle) Spring.getBean("cacheHandle");
            cacheHandle.closeForClearCache(clientName);

            // 移除map中该连接
            socketMap.remove(clientName);

            logger.info("[{}]socketMap移除session成功", clientName);

            // 关闭连接
            try {
                if(webSocketSession.isOpen()) {
                    webSocketSession.close(CloseStatus.SESSION_NOT_RELIABLE.withReason("connection is not available"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if(webSocketSession != null) {
            // 移除map中该连接
            socketMap.remove(clientName);
            logger.info("[{}]socketMap移除session成功", clientName);
        }

    }

    @Override
    public boolean supportsPartialMessages() {
        return false;
    }

    /**
     * 接收redis信息
     */
    @Override
    public void receiveMessage(String message) {
        try {

            // Bodies arrive as quoted JSON literals: closeAll("P9_3") arrives as "CLOSE:P9_3" in
            // quotes, and the text after the first colon, minus the closing quote, is "P9_3".
            if (message.startsWith("\"CLOSE")) {
                int start = message.indexOf(":");
                String clientName = message.substring(start + 1, message.length() - 1);
                close(clientName);
            } else {
                // pushAll("P9_3", "{\"a\":1}") arrives quoted and escaped; the first "{" is at
                // index 5, so clientName is characters 1 to 4, "P9_3", and unescapeJava restores
                // {"a":1}.
                int start = message.indexOf("{");
                String paraJson = StringEscapeUtils.unescapeJava(message.substring(start, message.length() - 1));

                // 格式："{clientName}{paraJson}"
                String clientName = message.substring(1, start);
                TextMessage receiveMessage = new TextMessage(paraJson);

                boolean flag = sendMessageToUser(clientName, receiveMessage);
                // Only successes are logged here; a miss was already logged by sendMessageToUser.
                if(flag)
                    logger.info("<websocket发送消息> {}，相机:[{}]，内容为:{}", flag ? "成功" : "失败", clientName, paraJson);
            }

        } catch (RedisListenerExecutionFailedException e) {
            logger.error("<websocket发送消息> 失败，消息：{} ", message);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("<websocket发送消息> 失败，消息：{} ", message);
        }
    }

    /**
     * redis集群推送
     */
    public boolean pushAll(String clientName, String content) {
        try {
            // No separator is added: the receiver splits at the first "{", so content must start
            // with "{" and clientName must not contain one.
            content = clientName + content;

            RedisTemplate redisTemplate = (RedisTemplate) Spring.getBean("redisTemplate");
            // true only means the publish call returned; this node also receives the broadcast and
            // delivers locally through receiveMessage.
            redisTemplate.convertAndSend("pncwebsocket", content);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("<redis广播发送> clientName：{} 广播失败", clientName);
            return false;
        }
    }

    /**
     * redis集群关闭连接
     */
    public boolean closeAll(String clientName) {
        try {
            logger.error("<redis广播关闭> clientName：{} ", clientName);

            RedisTemplate redisTemplate = (RedisTemplate)Spring.getBean("redisTemplate");
            // receiveMessage tells a close command from a message by this CLOSE prefix.
            redisTemplate.convertAndSend("pncwebsocket", CMD_CLOSE + ":" + clientName);
            return true;
        } catch (Exception e){
            e.printStackTrace();
            logger.error("<redis广播关闭> clientName：{} 广播失败", clientName);
            return false;
        }
    }
}
