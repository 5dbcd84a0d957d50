/*
 * Handles an ACK message from the parking gateway by caching its business content in Redis so it
 * can be looked up later by message id.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.report.AbstractParkStatus;
import com.ellerix.datacenter.service.report.p2c.CallService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 停车场网关通知  ACK
 *
 */
@Service("p2cAckServiceImpl")
public class AckServiceImpl extends AbstractParkStatus implements CallService {

	@Autowired
	private RedisUtils redisUtils;
	
	@Override
	public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode, String deviceNo,
			String inandoutName, String inandoutCode, String version) {
		String str=DataChangeTools.bean2gson(p2CBaseRequest.getBizContent());
		// The key is "P2C_ACK_" plus the message id, so id abc gives P2C_ACK_abc. The value is the
		// JSON form of bizContent, stored with a time-to-live argument of 10.
		redisUtils.set("P2C_ACK_"+p2CBaseRequest.getMessageId(), str, 10L);
		// An ACK produces no response body.
		return null;
	}
}
