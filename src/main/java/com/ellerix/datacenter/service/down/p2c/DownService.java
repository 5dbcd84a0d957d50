/*
 * Contract for p2c downstream sending: one request to a park identified by its code, and a bulk
 * send used when a park is initialised, which needs both code and id.
 */
package com.ellerix.datacenter.service.down.p2c;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.SendRequest;

public interface DownService {
    /**
     * 给指定的park 下发消息
     *
     * @param sendRequest
     * @param parkCode
     * @return
     */
    ObjectResponse send(SendRequest sendRequest, String parkCode);
    /**
     * 车场初始化-下发
     */
    ObjectResponse batchSend(String parkCode, Long parkId);


}
