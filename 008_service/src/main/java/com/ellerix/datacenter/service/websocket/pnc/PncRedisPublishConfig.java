package com.ellerix.datacenter.service.websocket.pnc;

import org.springframework.context.annotation.Configuration;

@Configuration
public class PncRedisPublishConfig {

}
