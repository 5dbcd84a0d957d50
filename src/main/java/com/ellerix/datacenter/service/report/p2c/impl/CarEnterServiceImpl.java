/*
 * Handles a vehicle-entry report. It turns the business content into a CarEnterRequest and
 * validates it. It then fills in park and lane fields from the caller and hands the request to
 * CarEnterHandler. The handler's result is wrapped in a success response tied to the original
 * request.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.report.p2c.impl.enter.CarEnterHandler;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 车辆入场
 *
 */
@Service("p2cCarEnterServiceImpl")
public class CarEnterServiceImpl extends AbstractService implements CallService {

	@Autowired
	private CarEnterHandler carEnterHandler;
	
	@Override
	public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode,
			String deviceNo, String inandoutName,String inandoutCode, String version) {
		CarEnterRequest carEnterRequest=DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(),CarEnterRequest.class);
		
		// version must not be null. Only 版本1 requests have enterTime passed through
		// DateTools.getUnixTime; other versions keep the value as sent.
		if(version.equals(P2cVersionEnum.版本1.getVersion())) {
			Long enterTime=carEnterRequest.getEnterTime();
			carEnterRequest.setEnterTime(DateTools.getUnixTime(enterTime));
		}
		
		// Validation runs after the time conversion, so it checks the converted enterTime.
		super.verifyParams(carEnterRequest);
			
		// Park and lane values come from the caller's arguments and replace any values that were
		// in the request body.
		carEnterRequest.setParkId(parkId);
		carEnterRequest.setParkCode(parkCode);
		carEnterRequest.setInandoutCode(inandoutCode);
		carEnterRequest.setInandoutName(inandoutName);
		
		CarEnexResponse carEnexResponse=carEnterHandler.execute(carEnterRequest, deviceNo, version);
		// The handler's CarEnexResponse becomes the payload of a success response built from the
		// incoming request.
		return P2cResultTools.returnSuccessResponse(p2CBaseRequest, carEnexResponse);
	
	}

}
