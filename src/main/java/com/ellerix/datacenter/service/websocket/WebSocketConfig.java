/*
 * Registers the two WebSocket endpoints and sets the container's incoming message buffer limits.
 * Client boxes connect on "/websocket/{clientName}", where WebSocketInterceptor vets the name
 * before WsHandler takes the session; "/pncwebsocket" goes to PncWsHandler behind
 * PncWebSocketInterceptor. Both endpoints accept any origin.
 */
package com.ellerix.datacenter.service.websocket;

import com.ellerix.datacenter.service.websocket.pnc.PncWebSocketInterceptor;
import com.ellerix.datacenter.service.websocket.pnc.PncWsHandler;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.server.standard.ServletServerContainerFactoryBean;

/**
 * @Description WebSocket配置类
 */
@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {

    /**
     * Handlers are created with new rather than taken from the Spring context; WsHandler still
     * sees the same sessions as its bean because its session map is static.
     */
    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        //注册Handler, 添加拦截器
        registry.addHandler(new WsHandler(), "/websocket/{clientName}").setAllowedOrigins("*").addInterceptors(new WebSocketInterceptor());
        //服务提供平台
        registry.addHandler(new PncWsHandler(), "/pncwebsocket").setAllowedOrigins("*").addInterceptors(new PncWebSocketInterceptor());
    }

    @Bean
    public ServletServerContainerFactoryBean createServletServerContainerFactoryBean() {
        ServletServerContainerFactoryBean container = new ServletServerContainerFactoryBean();
        // Both limits work out to 327,680 (320 × 1024 and 5 × 64 × 1024) and are the most the
        // container will buffer for one incoming text or binary message.
        container.setMaxTextMessageBufferSize(320 * 1024);
        container.setMaxBinaryMessageBufferSize(5 * 64 * 1024);
        System.out.println("Websocket factory returned");
        return container;
    }

}
