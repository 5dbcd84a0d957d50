package com.ellerix.datacenter.service.report.p2c;

import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;

/**
 * p2c请求处理接口
 */
public interface CallService {

	/**
	 * 调用
	 * 
	 * @param p2CbaseRequest
	 */
	P2cBaseResponse execute(P2cBaseRequest p2CbaseRequest,Long parkId,String parkCode,String deviceNo,String inandoutName,String inandoutCode,String version);

}
