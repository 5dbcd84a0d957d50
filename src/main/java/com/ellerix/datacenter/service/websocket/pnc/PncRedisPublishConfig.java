/*
 * Builds the Redis pieces behind cluster-wide WebSocket delivery: a RedisTemplate with string keys
 * and typed Jackson JSON values, which PncWsHandler fetches by name to publish, and a listener
 * container. The container subscribes WsHandler and PncWsHandler to their two channels, so every
 * node receives each broadcast in the handler's receiveMessage.
 */
package com.ellerix.datacenter.service.websocket.pnc;

import com.ellerix.datacenter.redis.RedisMsg;
import com.ellerix.datacenter.service.websocket.WsHandler;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.listener.adapter.MessageListenerAdapter;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * redis发布订阅：集群中各节点订阅websocket（相机）和pncwebsocket（端网云）频道，
 * 由持有连接的节点把消息推给设备；值以带类型的JSON保存
 */
@Configuration
public class PncRedisPublishConfig {

    /**
     * The bean name comes from this method name, and PncWsHandler looks it up as "redisTemplate".
     */
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        ObjectMapper objectMapper = new ObjectMapper();
        // Field visibility ANY lets Jackson read and write private fields that have no getters or
        // setters.
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // When reading typed JSON, only class names under these prefixes, or arrays, are accepted
        // as concrete types.
        BasicPolymorphicTypeValidator typeValidator = BasicPolymorphicTypeValidator.builder()
                .allowIfSubType("com.ellerix.")
                .allowIfSubType("java.util.")
                .allowIfSubType("java.lang.")
                .allowIfSubType("java.math.")
                .allowIfSubType("java.time.")
                .allowIfSubTypeIsArray()
                .build();
        // NON_FINAL adds type ids only to non-final types, so a String is written as a plain
        // quoted JSON literal, which is why PncWsHandler.receiveMessage strips quotes and
        // unescapes.
        objectMapper.activateDefaultTyping(typeValidator, ObjectMapper.DefaultTyping.NON_FINAL);
        Jackson2JsonRedisSerializer<Object> serializer = new Jackson2JsonRedisSerializer<>(Object.class);
        serializer.setObjectMapper(objectMapper);

        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(serializer);
        return redisTemplate;
    }

    @Bean
    public RedisMessageListenerContainer redisMessageListenerContainer(RedisConnectionFactory redisConnectionFactory,
                                                                       WsHandler wsHandler, PncWsHandler pncWsHandler) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(redisConnectionFactory);
        container.addMessageListener(listener(wsHandler), new ChannelTopic(RedisMsg.TOPIC));
        // PncWsHandler publishes to the literal channel "pncwebsocket", so RedisMsg.TOPIC_PNC must
        // hold that name for those broadcasts to arrive here.
        container.addMessageListener(listener(pncWsHandler), new ChannelTopic(RedisMsg.TOPIC_PNC));
        return container;
    }

    private MessageListenerAdapter listener(RedisMsg redisMsg) {
        // The adapter calls receiveMessage by name through reflection with the body as a String,
        // so the handler must keep that name and signature.
        MessageListenerAdapter adapter = new MessageListenerAdapter(redisMsg, "receiveMessage");
        // Built by hand rather than as a bean, so nothing else calls afterPropertiesSet to set up
        // its method invoker.
        adapter.afterPropertiesSet();
        return adapter;
    }
}
