package com.ellerix.datacenter.api;

import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.p2c.AckRequest;
import com.ellerix.datacenter.api.request.p2c.HeartbeatRequest;
import com.ellerix.datacenter.api.request.p2c.ImageResultRequest;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.request.p2c.RegisterDeviceRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.HeartbeatResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.CompleteOrderRequest;
import com.ellerix.datacenter.domain.request.p2c.RemoteCloseRequest;
import com.ellerix.datacenter.domain.request.p2c.RemoteEnterRequest;
import com.ellerix.datacenter.domain.request.p2c.RemoteExitRequest;

/**
 * Handlers for parking device messages. Each takes the P2cBaseRequest envelope, with productKey
 * and deviceName naming the sending device, and returns a P2cBaseResponse. Only heartbeat, enter,
 * exit and remoteEnter declare a typed payload, so callers of the other methods get a raw
 * response. deviceStatus differs: it is looked up by deviceNo, parkId and direction and returns an
 * ObjectResponse. dealResponse sends a built response back over IoT to the given productKey and
 * deviceName, with intfId as the interface code. It returns nothing, so a delivery failure cannot
 * show up in a return value.
 */
public interface AliIoTDeviceService {

	/**
	 * 设备注册
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse registerDevice(P2cBaseRequest<RegisterDeviceRequest> request, String productKey, String deviceName);
	
	/**
	 * 设备心跳
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse<HeartbeatResponse> heartbeat(P2cBaseRequest<HeartbeatRequest> request, String productKey, String deviceName);
	
	/**
	 * 进场开闸请求
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse<CarEnexResponse> enter(P2cBaseRequest<CarEnterRequest> request, String productKey, String deviceName);
	
	/**
	 * 出场开闸请求
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse<CarEnexResponse> exit(P2cBaseRequest<CarExitRequest> request, String productKey, String deviceName);
	
	/**
	 * 支付成功
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse completeOrder(P2cBaseRequest<CompleteOrderRequest> request, String productKey, String deviceName);

	/**
	 * 停车场闸门回复
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse ack(P2cBaseRequest<AckRequest> request, String productKey, String deviceName);

	/**
	 * 远程开门请求
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse<CarEnexResponse> remoteEnter(P2cBaseRequest<RemoteEnterRequest> request, String productKey, String deviceName);
	
	/**
	 * 远程开闸请求
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse remoteExit(P2cBaseRequest<RemoteExitRequest> request, String productKey, String deviceName);
	
	/**
	 * 远程关闸请求
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	P2cBaseResponse remoteClose(P2cBaseRequest<RemoteCloseRequest> request, String productKey, String deviceName);

	/**
	 * 图片状态通知
	 * @param request
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
    P2cBaseResponse imageResultReport(P2cBaseRequest<ImageResultRequest> request,String productKey, String deviceName);
    
	/**
	 * 查询设备状态
	 * @param deviceNo
	 * @param parkId
	 * @return
	 */
	ObjectResponse deviceStatus(String deviceNo, Long parkId,Integer direction);
	
	/**
	 * 响应IoT
	 * @param response 响应数据对象
	 * @param productKey
	 * @param deviceName
	 * @param intfId     接口编码
	 */
	void dealResponse(P2cBaseResponse response,String productKey,String deviceName,Integer intfId);

}
