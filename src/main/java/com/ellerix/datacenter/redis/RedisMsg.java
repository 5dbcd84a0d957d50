/*
 * Declares the topic names websocket and pncwebsocket and a receiveMessage callback that takes one
 * string message.
 */
package com.ellerix.datacenter.redis;

import org.springframework.stereotype.Component;

@Component
public interface RedisMsg {

    String TOPIC = "websocket";
    String TOPIC_PNC = "pncwebsocket";

    public void receiveMessage(String message);

}
