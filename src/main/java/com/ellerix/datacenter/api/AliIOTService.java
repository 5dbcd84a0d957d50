/*
 * Declares the device-side operations (register, heartbeat, vehicle entry, vehicle exit and
 * acknowledging a platform result), each taking a P2cBaseRequest that wraps a typed payload
 * together with deviceId and productKey strings, and returning a P2cBaseResponse that wraps a
 * typed result.
 */
package com.ellerix.datacenter.api;

import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.datacenter.api.request.p2c.AckRequest;
import com.ellerix.datacenter.api.request.p2c.HeartbeatRequest;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.request.p2c.RegisterDeviceRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.HeartbeatResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.api.response.p2c.RegisterDeviceResponse;

/**
 * Every method receives the device identity as separate deviceId and productKey arguments rather
 * than inside the wrapped payload. Entry and exit share CarEnexResponse as their result type,
 * while ack returns P2cBaseResponse without a type argument.
 */
public interface AliIOTService {

    /**
     * 设备注册
     *
     * @param requestData 请求数据
     * @return 响应结果
     */
    P2cBaseResponse<RegisterDeviceResponse> registerDevice(P2cBaseRequest<RegisterDeviceRequest> requestData, String deviceId, String productKey);

    /**
     * 设备心跳
     */
    P2cBaseResponse<HeartbeatResponse> heartbeat(P2cBaseRequest<HeartbeatRequest> requestData, String deviceId, String productKey);

    /**
     * 入场
     */
    P2cBaseResponse<CarEnexResponse> enter(P2cBaseRequest<CarEnterRequest> requestData, String deviceId, String productKey);

    /**
     * 出场
     */
    P2cBaseResponse<CarEnexResponse> exit(P2cBaseRequest<CarExitRequest> requestData, String deviceId, String productKey);


    /**
     * 响应平台云端执行结果
     */
    P2cBaseResponse ack(P2cBaseRequest<AckRequest> requestData, String deviceId, String productKey);
}
