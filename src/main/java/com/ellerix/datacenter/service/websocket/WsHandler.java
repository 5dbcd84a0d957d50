/*
 * Keeps one WebSocket session per client name in a static map and relays traffic between client
 * boxes and WsOperServiceImpl. After the handshake stores clientName, afterConnectionEstablished
 * replaces any earlier session and registers the new one if connection accepts it. handleMessage
 * passes each text payload to redirect and writes the reply back, re-keying the session when a
 * device registers under another park code. To reach a client held by another cluster node,
 * pushAll and closeAll publish on the Redis "websocket" channel, and receiveMessage delivers to,
 * or closes, the local session.
 */
package com.ellerix.datacenter.service.websocket;

import cn.hutool.core.thread.ThreadUtil;

import com.alibaba.fastjson.JSONObject;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.datacenter.redis.RedisMsg;
import com.ellerix.datacenter.service.Spring;
import com.ellerix.datacenter.service.impl.WsOperServiceImpl;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
public class WsHandler implements WebSocketHandler, RedisMsg {

    private static final Logger logger = LoggerFactory.getLogger(WebSocketHandler.class);

    /**
     * Maps client name to its live session on this node; the map is static, so every WsHandler
     * instance shares it, and a name missing here means the client is connected elsewhere or not
     * at all.
     */
    private static Map<String, WebSocketSession> socketMap = new ConcurrentHashMap<>();

    /**
     * Prefix of the Redis broadcast that tells nodes to close a client's session, as built by
     * closeAll and parsed in receiveMessage.
     */
    private static final String CMD_CLOSE = "CLOSE";


    /**
     * 握手建立之后的动作
     *
     * @param session
     */
    @Override
    public void afterConnectionEstablished(WebSocketSession session) {
        String clientName = (String) session.getAttributes().get("clientName");
        synchronized (clientName) {
            // An earlier session under the same name is closed and removed before the new one is
            // considered.
            WebSocketSession webSocketSession = socketMap.get(clientName);
            if (webSocketSession != null) { //已连接
                close(clientName);
                logger.info("关闭已有连接完成, clientName[{}]", clientName);
            }
            // WsOperServiceImpl.connection decides whether the name may connect; a refused session
            // is closed and never stored.
            boolean flag = ((WsOperServiceImpl)Spring.getBean("wsOperServiceImpl")).connection(clientName);
            if (flag) {
                logger.info("成功建立连接，clientName[{}]", clientName);
                socketMap.put(clientName, session);
                logger.info("连接成功, socketMap存入成功, clientName[{}], 云平台当前在线设备[{}]台", clientName, socketMap.size());
            } else {
                try {
                    session.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 消息处理：收到盒子发送过来的消息
     *
     * @param webSocketSession
     * @param webSocketMessage
     * @throws Exception
     */
    @Override
    public void handleMessage(WebSocketSession webSocketSession, WebSocketMessage<?> webSocketMessage) throws Exception {
        String clientName = (String) webSocketSession.getAttributes().get("clientName");//握手时保存的参数
        WsOperServiceImpl wsOperServiceImpl = (WsOperServiceImpl)Spring.getBean("wsOperServiceImpl");
        // The cast admits only text frames; the payload goes to redirect unchanged.
        String payload = (String) webSocketMessage.getPayload();
        // Heartbeat traffic is kept out of the log, and base64Str content is masked by
        // replaceJsonContent before logging.
        if (!payload.contains("heartbeat")) {
            logger.info("收到clientName[{}]信息：{}", clientName, ToolsUtil.replaceJsonContent(payload, "base64Str"));
        }
        // redirect returns the reply to send back, or null when nothing is to be answered.
        String ret = wsOperServiceImpl.redirect(clientName, payload);
        if (ret != null) { //回复相机消息
            if (!webSocketSession.isOpen()) {
                logger.info("session已关闭，回复clientName[{}]信息失败", clientName);
                return;
            }
            // Locks the session so that this reply and any sendMessageToUser push to the same
            // session do not write at once.
            synchronized (webSocketSession) {
                webSocketSession.sendMessage(new TextMessage(ret));
                if (!payload.contains("heartbeat")) {
                    logger.info("回复clientName[{}]信息：{}", clientName, ret);
                }
            }
            // Repairs the map if this client's entry is missing or closed, since a reply has just
            // gone out on the current session.
            WebSocketSession webSocketSessionSaved = socketMap.get(clientName);
            if (webSocketSessionSaved == null || !webSocketSessionSaved.isOpen()) { //socketMap中没有连接，或者socketMap对应得连接已经关闭
                logger.info("clientName[{}]平台MAP保存的连接对象已失效，使用当前连接覆盖", clientName);
                socketMap.put(clientName, webSocketSession);
            }
            // On a register_device reply whose data.parkCode does not prefix the name, the client
            // is re-keyed: "X_cam1" with parkCode "Y" becomes "Y_cam1" and is stored in both the
            // session attributes and the map, while the old key is left in place.
            if (ret.contains("register_device")) {  //等于客户端请求注册设备
                Map<String, Object> map = DataChangeTools.json2Map(ret);
                if (map.get("data") != null) {
                    // Assumes json2Map yields nested objects as fastjson JSONObject.
                    JSONObject data = (JSONObject) map.get("data");
                    String parkCode = (String) data.get("parkCode");
                    if (!clientName.startsWith(parkCode)) {
                        clientName = parkCode + "_" + clientName.split("_")[1];
                        webSocketSession.getAttributes().put("clientName", clientName);
                        socketMap.put(clientName, webSocketSession);
                    }
                }
                String finalClientName = clientName;
                // init runs on a hutool pool thread so the reply path does not wait for it.
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        wsOperServiceImpl.init(finalClientName);
                    }
                });
            }
        }
    }

    /**
     * 消息发送到clientName盒子
     *
     * @param clientName 盒子标识
     * @param message
     * @return
     */
    public boolean sendMessageToUser(String clientName, TextMessage message) {
        // Returns false only when this node has no open session for the name; a send that throws
        // IOException is logged but still returns true.
        WebSocketSession session = socketMap.get(clientName);
        if (session == null || !session.isOpen()) { //客户端已下线, 或socket已关闭
            logger.info("集群环境下，未在本机连接或连接已关闭，发送失败，clientName[{}]", clientName);
            return false;
        } else {
            try {
                synchronized (session) {
                    session.sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
                logger.error("消息发送异常，clientName[{}]，内容：{}", clientName, message);
            }
            return true;
        }
    }

    /**
     * 处理消息转发错误的时候
     *
     * @param session
     * @param exception
     */
    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) {
        String clientName = (String) session.getAttributes().get("clientName");
        logger.info("[{}]handleTransportError WS连接出错...", clientName);
    }

    /**
     * 连接关闭后的动作
     *
     * @param session
     * @param status
     */
    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        String clientName = (String) session.getAttributes().get("clientName");
        logger.info("[{}]afterConnectionClosed WS连接关闭，session打开状态：{}，关闭状态status：{}", clientName, session.isOpen(), status);
        // Only names containing either listed string are removed here, and only if the map still
        // points to this exact session, so a newer session under the same name stays.
        if ((clientName.contains("P1565769879") || clientName.contains("P1576224667")) && socketMap.get(clientName) == session) {
            close(clientName);
        }
    }

    /**
     * 强制关闭连接
     *
     * @param clientName
     */
    private void close(String clientName) {
        WebSocketSession webSocketSession = socketMap.get(clientName);
        // An open session is removed and closed with SESSION_NOT_RELIABLE, a closed one is just
        // removed, and when there is no entry nothing happens.
        if (webSocketSession != null && webSocketSession.isOpen()) {
            socketMap.remove(clientName);
            logger.info("[{}]socketMap移除session成功", clientName);
            try {
                if (webSocketSession.isOpen()) {
                    webSocketSession.close(CloseStatus.SESSION_NOT_RELIABLE.withReason("connection is not available"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (webSocketSession != null) {
            socketMap.remove(clientName);
            logger.info("[{}]socketMap移除session成功", clientName);
        }
    }

    @Override
    public boolean supportsPartialMessages() {
        // Spring delivers each message to handleMessage whole.
        return false;
    }


    /**
     * Handles the two payloads that pushAll and closeAll publish, each wrapped in one leading and
     * one trailing character (a double quote, as the CLOSE test shows) that the substring bounds
     * drop.
     */
    @Override
    public void receiveMessage(String message) {
        try {
            if (message.startsWith("\"" + CMD_CLOSE)) {
                //说明接收到的是Redis广播的关闭相机通道指令  "CLOSE:相机通道"
                int start = message.indexOf(":");
                // For "\"CLOSE:A_1\"" the colon is at index 6, so the name runs from index 7 up to
                // the closing quote: "A_1".
                String clientName = message.substring(start+1,message.length()-1);

                close(clientName);

            } else {
                // The name runs from after the opening quote to the first "{", and the JSON runs
                // from there to before the closing quote: for "\"A_1{...}\"" start is 4 and the
                // name is "A_1"; unescapeJava turns escaped inner quotes back into plain ones.
                int start = message.indexOf("{");
                String paraJson = StringEscapeUtils.unescapeJava(message.substring(start, message.length() - 1));
                String clientName = message.substring(1, start);

                TextMessage receiveMessage = new TextMessage(paraJson);
                //发送内容
                boolean flag = sendMessageToUser(clientName, receiveMessage);

                // Only successful deliveries are logged, so nodes without the session stay silent.
                if (flag) logger.info("<websocket发送消息> {}，相机:[{}]，内容为:{}", flag ? "成功" : "失败", clientName, paraJson);

            }
        }catch (RedisListenerExecutionFailedException e){
            logger.error("<websocket发送消息> 失败，消息：{} ", message);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("<websocket发送消息> 失败，消息：{} ", message);
        }

    }

    /**
     * Redis广播消息给集群
     *
     * redis订阅机制 - 广播发送
     * @param clientName
     * @param content
     * @return
     */
    public boolean pushAll(String clientName, String content) {
        try {
            // The name is prefixed directly to content, so content must begin with "{" and the
            // name must contain no "{" for receiveMessage to split them apart.
            content = clientName + content;
            ((RedisTemplate) Spring.getBean("redisTemplate")).convertAndSend("websocket", content);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("<redis广播发送> clientName：{} 广播失败", clientName);
            return false;
        }
    }

    /**
     * Redis广播关闭命令给集群
     *
     * redis订阅机制 - 广播发送
     * @param clientName
     * @return
     */
    public boolean closeAll(String clientName) {
        // Each receiving node closes its own session for that name, if it holds one.
        try {
            logger.error("<redis广播关闭> clientName：{} ", clientName);
            ((RedisTemplate) Spring.getBean("redisTemplate")).convertAndSend("websocket", CMD_CLOSE+":"+clientName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("<redis广播关闭> clientName：{} 广播失败", clientName);
            return false;
        }
    }
}
