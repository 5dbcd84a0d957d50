/*
 * Contract for handling one event reported by a robot, given its command and the token's device
 * information.
 */
package com.ellerix.datacenter.service.report.p2r;

import com.ellerix.datacenter.api.request.p2c.P2rBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2rBaseResponse;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;

public interface IRobotEventService {

    P2rBaseResponse executeEvent(P2rBaseRequest p2rBaseRequest, String cmd, TokenDeviceVo tokenDeviceVo);

}
