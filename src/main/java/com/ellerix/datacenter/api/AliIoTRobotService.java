package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;

/**
 * Robot-side counterpart; eventReport also takes the message topic and returns a plain String.
 */
public interface AliIoTRobotService {

	/**
	 * 设备事件上报
	 * @param productKey
	 * @param deviceName
	 * @return
	 */
	String eventReport(String productKey, String deviceName, String topic);
	
	/**
	 * 查询设备状态
	 * @param deviceNo
	 * @param parkId
	 * @return
	 */
	ObjectResponse deviceStatus(String deviceNo, Long parkId, Integer bizType);
	
	/**
	 * 查询产品key下的设备
	 * @param productKey
	 * @return
	 */
	ObjectResponse queryDevicePro(String productKey);
}
