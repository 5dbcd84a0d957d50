package com.ellerix.datacenter.api;

import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;

/**
 * Simulated full-lot handling for vehicle entry and exit. enter and exit take identical arguments,
 * so change their signatures together.
 */
public interface MockCarEnexService {

    /**
     * 车辆入场虚拟满位 服务
     * @param request
     * @param action_id
     * @param deviceNumber
     * @param bindType
     * @param plate
     * @param cardNo
     */
    public P2cBaseResponse enter(P2cBaseRequest request, Long action_id, String deviceNumber, String bindType, String plate, String cardNo, String requester);

    /**
     * 车辆出场虚拟满位 服务
     * @param request
     * @param action_id
     * @param deviceNumber
     * @param bindType
     * @param plate
     * @param cardNo
     */
    public P2cBaseResponse exit(P2cBaseRequest request, Long action_id, String deviceNumber, String bindType, String plate, String cardNo, String requester);

}
