/*
 * Admits a vehicle without a plate on the device-to-cloud side. It rewrites the no-plate request
 * as an ordinary enter request and hands it to the manage service's allowEnter, whose response is
 * returned unchanged.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.NoplateEnterService;
import com.ellerix.datacenter.api.request.EnterRequest;
import com.ellerix.datacenter.api.request.NoplateEnterRequest;
import com.ellerix.datacenter.service.impl.ManageServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 端云无牌车进场：按平台入场放行（开闸并入场）
 */
@Service
public class P2cNoplateEnterServiceImpl implements NoplateEnterService {

	@Autowired
	private ManageServiceImpl manageService;

	@Override
	public ObjectResponse noplateEnter(NoplateEnterRequest noplateEnterRequest) {
		EnterRequest enterRequest = new EnterRequest();
		enterRequest.setParkCode(noplateEnterRequest.getParkCode());
		// The request's channel id becomes the aisle code, and the enter time is copied as given,
		// null included.
		enterRequest.setAisleCode(noplateEnterRequest.getChannelId());
		enterRequest.setPlateNum(noplateEnterRequest.getPlateNum());
		enterRequest.setEnterTime(noplateEnterRequest.getEnterTime());
		// 无牌车按临时车入场
		enterRequest.setType(PlateTypeEnum.临时车.getType());
		// Nothing is awaited here; success or failure comes entirely from allowEnter.
		return manageService.allowEnter(enterRequest);
	}
}
