/*
 * Handles a vehicle leaving through a channel. It looks up the vehicle's order, by order number
 * when one is given, else by plate and park code. With an order it builds an ExitRequest and hands
 * it to ManageServiceImpl.allowExit. Without one it just opens the gate through
 * RemoteSwitchServiceImpl.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.NoplateExitService;
import com.ellerix.datacenter.api.request.ExitRequest;
import com.ellerix.datacenter.api.request.NoplateExitRequest;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.enumeration.SwitchTypeEnum;
import com.ellerix.datacenter.service.impl.ManageServiceImpl;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class P2cNoplateExitServiceImpl implements NoplateExitService {
	
	private static final Logger log = LoggerFactory.getLogger(P2cNoplateExitServiceImpl.class);
	
	@Autowired
	private ManageServiceImpl manageService;
	
	@Autowired
	private OrderService orderService;
	
	@Autowired
	private RemoteSwitchServiceImpl remoteSwitchService;

	@Override
	public ObjectResponse noplateExit(NoplateExitRequest noplateExitRequest) {
		String plateNum = noplateExitRequest.getPlateNum();
		String parkCode = noplateExitRequest.getParkCode();
		ExitRequest exitRequest = new ExitRequest();
		exitRequest.setAisleCode(noplateExitRequest.getChannelId());
		ObjectResponse<OrderInfo> inPark = null;
		String orderNum = noplateExitRequest.getOrderNum();
		// An order number takes precedence over the plate lookup.
		if(orderNum != null) {
			inPark = orderService.findByOrderNum(noplateExitRequest.getOrderNum());
		} else {
			inPark = orderService.findInPark(plateNum,parkCode);
		}
		if(ResultTools.isSuccess(inPark)){ //有入场记录
			OrderInfo orderInfo = inPark.getData();
			exitRequest.setCarType(orderInfo.getCarType());
			exitRequest.setType(orderInfo.getType());
			exitRequest.setOrderNum(orderInfo.getOrderNum());
			// Enter and exit times arrive as epoch seconds and are multiplied by 1000 for Date,
			// e.g. 1500 becomes 1500000 ms.
			exitRequest.setEnterTime(new Date(orderInfo.getEnterTime().longValue() * 1000L));
			exitRequest.setParkCode(parkCode);
			exitRequest.setPlateNum(plateNum);
			exitRequest.setExitTime(new Date(noplateExitRequest.getExitTime().longValue() * 1000L));
			// The allowExit result is returned unchanged.
			ObjectResponse objectResponse = manageService.allowExit(exitRequest);
			return objectResponse;
			
		} else { //没有进场记录
			log.info("<车辆离场> 未找到在场记录，单独执行开闸，车牌号：{}",plateNum);
			// The open-gate type comes from SwitchTypeEnum; the switch call gets the channel id
			// and plate.
			ObjectResponse<RemoteSwitchResponse> objectResponse = 
					remoteSwitchService.execute(SwitchTypeEnum.开闸.getType(), parkCode, noplateExitRequest.getChannelId(), noplateExitRequest.getPlateNum());
			// Success collapses into a plain success response without the switch data, and a
			// failure is passed through as it came.
			if(ResultTools.isSuccess(objectResponse)) {
				return ResponseUtils.returnSuccessResponse();
			} else {
				return objectResponse;
			}
		}
	}
}
