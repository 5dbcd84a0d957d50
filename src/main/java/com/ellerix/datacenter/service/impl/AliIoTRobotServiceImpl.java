/*
 * Receives messages reported by robot devices and routes them. eventReport passes "_resp" replies
 * to the downlink handler and device authentication to its own service. Every other command has
 * its token checked against the cache and is then handed to a bean chosen by command name, with
 * the reply returned as JSON. deviceStatus looks a robot up in the cache by serial number and
 * records its online or offline transition. queryDevicePro forwards a property query to the RPC
 * downlink service.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.api.AliIotRpcRobotDownService;
import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.JsonTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.commonbase.validator.Validator;
import com.ellerix.datacenter.api.AliIoTRobotService;
import com.ellerix.datacenter.api.request.p2c.P2rBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2rBaseResponse;
import com.ellerix.datacenter.dao.HeartbeatDao;
import com.ellerix.datacenter.dao.HeartbeatOfflineDao;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.Heartbeat;
import com.ellerix.datacenter.domain.HeartbeatOffline;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.enumeration.P2rCmdEnum;
import com.ellerix.datacenter.service.factory.SendServiceFactory;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2rMsgHandle;
import com.ellerix.datacenter.service.report.p2r.IRobotEventService;
import com.ellerix.datacenter.service.report.p2r.impl.AuthDeviceServiceImpl;
import com.ellerix.datacenter.service.report.p2r.impl.HeartbeatServiceImpl;
import com.ellerix.datacenter.service.tool.P2rResultTools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliIoTRobotServiceImpl implements AliIoTRobotService {
	private static final Logger log = LoggerFactory.getLogger(AliIoTRobotServiceImpl.class);

	@Autowired
	private CacheHandle cacheHandle;
	@Autowired
	private P2rMsgHandle p2rDownHandle;
	@Autowired
	private AuthDeviceServiceImpl authDeviceService;
	@Autowired
	private AliIotRpcRobotDownService aliIotRpcRobotDownService;
	@Autowired
	private HeartbeatOfflineDao heartbeatOfflineDao;
	@Autowired
	private ParkDeviceDao parkDeviceDao;
	@Autowired
	private ParkDeviceService parkDeviceService;
	@Autowired
	private HeartbeatServiceImpl heartbeatService;
	@Autowired
	private HeartbeatDao heartbeatDao;

	/**
	 * 1、事件上报
	 * 2、事件回复监听
	 *
	 * @param cmd     模块+方法
	 * @param args    json信息参数
	 */
	@Override
	public String eventReport(String args, String cmd, String serialNumber) {
		log.debug("<IOT机器人> 收到cmd：{}，serialNumber：{}，参数：{}", cmd, serialNumber, args);
		P2rBaseResponse p2rBaseResponse = null;
		//接收回执
		if (cmd.endsWith("_resp")) {
			// Replies stop here with "200" if they validate, otherwise "400". They never reach the
			// command factory and return no JSON body.
			p2rBaseResponse = JsonTools.toBean(args, P2rBaseResponse.class);
			if (Validator.validate(p2rBaseResponse)) {
				p2rDownHandle.dealResponse(p2rBaseResponse, cmd);
				return "200";
			}
			return "400";
		}

		// The bean is looked up before the authentication branch, so it is also fetched for the
		// authentication command, where it goes unused.
		IRobotEventService robotEventService = SendServiceFactory.getP2rBean(cmd, IRobotEventService.class);
		//设备认证
		if (P2rCmdEnum.设备认证.getCmd().equals(cmd)) {
			p2rBaseResponse = authDeviceService.executeEvent(args, serialNumber);

		} else {
			P2rBaseRequest p2rBaseRequest = JsonTools.toBean(args, P2rBaseRequest.class);
			if (Validator.validate(p2rBaseRequest)) {
				// A token not found in the cache yields a reply with the 认证失败 code, built from the
				// same request, instead of running the event.
				TokenDeviceVo tokenInfo = cacheHandle.getRobotTokenInfo(p2rBaseRequest.getToken());
				if (tokenInfo == null) {
					p2rBaseResponse = P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.认证失败.getCode());
				} else {
					p2rBaseResponse = robotEventService.executeEvent(p2rBaseRequest, cmd, tokenInfo);
				}
			} else {
				// A request that fails validation gets the 缺失参数 code, still echoing whatever the
				// parsed request holds.
				p2rBaseResponse = P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.缺失参数.getCode());
			}
		}

		return DataChangeTools.bean2gson(p2rBaseResponse);
	}

	/**
	 * 设备状态行为上报
	 *
	 * @param serialNumber 设备唯一序列号
	 * @param time         时间
	 */
	@Override
	public ObjectResponse deviceStatus(String serialNumber, Long time, Integer type) {
		log.info("<机器人设备状态行为上报> serialNumber：{}，状态为：{}", serialNumber, type);
		// The cache is keyed by serial number here, not by token. A cache miss falls through to
		// the "401" error at the end.
		TokenDeviceVo robotTokenInfo = cacheHandle.getRobotTokenInfo2(serialNumber);
		if (robotTokenInfo != null) {
			ParkDevice parkDevicePara = new ParkDevice();
			parkDevicePara.setSerialNumber(serialNumber);
			// The cached park id is narrowed to int to match ParkDevice, then widened back to long
			// from the stored device.
			parkDevicePara.setParkId(robotTokenInfo.getParkId().intValue());
			ParkDevice parkDevice = parkDeviceDao.selectById(parkDevicePara);
			if (parkDevice == null) {
				return ResponseUtils.returnErrorResponse("404");
			}
			String deviceNo = parkDevice.getDeviceNo();
			Long parkId = (long) parkDevice.getParkId();
			// The report time arrives in milliseconds and is stored in whole seconds, e.g. 5500
			// becomes 5.
			Long reportTime = time / 1000L;
			// Only type 3 (offline) and type 1 (online) cause changes. Any other type, including
			// null being unboxed, either fails or falls through to a success response with nothing
			// written.
			if (type == 3) { //offline
				parkDeviceService.modifyStatus(robotTokenInfo.getParkId(), parkDevice.getDeviceNo(), 2,
						"断网", reportTime);
				Heartbeat heartbeatLast = heartbeatDao.getLast(parkId, deviceNo);

				HeartbeatOffline heartbeatOffline = new HeartbeatOffline();
				heartbeatOffline.setParkId(robotTokenInfo.getParkId());
				// With no heartbeat on record, the offline report time stands in as the last
				// connection time.
				heartbeatOffline.setLastConnectionTime(heartbeatLast == null ? reportTime : heartbeatLast.getServerTime());
				heartbeatOffline.setDeviceNo(parkDevice.getDeviceNo());
				heartbeatOfflineDao.insertOffLine(heartbeatOffline);
			} else if (type == 1) { //online
				// Going online sets status 1 and passes null for the reason and time that the
				// offline branch fills with "断网" and the report time.
				parkDeviceService.modifyStatus(parkId, parkDevice.getDeviceNo(),
						1, null, null);
				heartbeatService.handleService(robotTokenInfo, reportTime, parkDevice);
			}
			return ResponseUtils.returnSuccessResponse();
		}
		return ResponseUtils.returnErrorResponse("401");
	}

	/**
	 * 查询设备属性
	 *
	 * @param propertyName 属性名
	 */
	public ObjectResponse queryDevicePro(String propertyName) {
		// Delegates unchanged to the RPC downlink service and returns its response as is.
		return aliIotRpcRobotDownService.queryDevicePro(propertyName);
	}

}
