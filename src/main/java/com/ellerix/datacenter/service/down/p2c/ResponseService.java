/*
 * Contract for handling a p2c response to a message that was sent down to a park device.
 */
package com.ellerix.datacenter.service.down.p2c;

import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;

public interface ResponseService {

    /**
     * 处理下发消息的响应
     */
    void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo);
}
