/*
 * Handles a vehicle-exit report. It converts the business content into a CarExitRequest and, for
 * 版本1, converts exitTime with DateTools.getUnixTime before validating. It then fills in park and
 * lane fields from the caller. Unlike entry, the handler builds the final response itself.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.report.p2c.impl.exit.CarExitHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 车辆出场
 */
@Service("p2cCarExitServiceImpl")
public class CarExitServiceImpl extends AbstractService implements CallService {

	@Autowired
	private CarExitHandler carExitHandler;

	@Override
	public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode,
			String deviceNo, String inandoutName, String inandoutCode,String version) {
		CarExitRequest carExitRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(),
				CarExitRequest.class);
		// version must not be null. Other versions pass exitTime through unchanged.
		if(version.equals(P2cVersionEnum.版本1.getVersion())) {
			Long exitTime=carExitRequest.getExitTime();
			carExitRequest.setExitTime(DateTools.getUnixTime(exitTime));
		}
		
		super.verifyParams(carExitRequest);
		// 设置核心参数
		carExitRequest.setParkId(parkId);
		carExitRequest.setParkCode(parkCode);
		carExitRequest.setInandoutCode(inandoutCode);
		carExitRequest.setInandoutName(inandoutName);
		// Any order number sent in the body is cleared, so the handler starts without one.
		carExitRequest.setOrderNum(null);

		// The handler gets the original request as well, so it can build the response itself.
		return carExitHandler.execute(p2CBaseRequest, carExitRequest, deviceNo, version);
	}

}
