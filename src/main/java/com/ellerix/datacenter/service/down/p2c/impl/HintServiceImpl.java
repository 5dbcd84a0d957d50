/*
 * Sends a screen-and-voice hint, the 屏显信息 command, either to one device by serial number or to
 * every entry device of a park. execute sends through showAndSay, then reads the reply cached
 * under the returned message id. Any value other than SUCCESS logs a monitoring warning and hands
 * WsRepeatPush a closure that re-sends and re-checks. execute returns 3003 only when the first
 * send yields no message id; acknowledged or not, every other path returns success.
 * executeSendEnter sends to entry devices without waiting for any reply.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.LogWarnTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.HintRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;
import com.ellerix.datacenter.service.makeup.WsRepeatPush;
import com.ellerix.datacenter.service.websocket.WsHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2cHintServiceImpl")
public class HintServiceImpl extends AbstractService implements ResponseService {

	private static final Logger log = LoggerFactory.getLogger(HintServiceImpl.class);

	@Autowired
	private P2cDownHandle p2CDownHandle;
	@Autowired
	private CacheHandle cacheHandle;

	@Autowired
	private WsHandler wsHandler;

	/**
	 * The exact cached value that counts as an acknowledgement; null or any other string takes the
	 * retry path in execute.
	 */
	private static final String SUCCESS = "SUCCESS";

	public ObjectResponse execute(Long parkId, String parkCode, String serialNumber, HintRequest hintRequest) {
		String messageId = showAndSay(parkId, parkCode, serialNumber, hintRequest);
		if (messageId == null) {
			return ResponseUtils.returnErrorResponse("3003");
		}
		String data = (String) cacheHandle.getDataFromRedis(messageId, 11000L);
		if (ToolsUtil.isNotNull(data) && SUCCESS.equals(data)) {
			logger.info("消息ID：{}，响应成功", messageId);
		} else {
			//发送监控
            log.warn("<监控埋点> alarmType:[{}],keyword1:[{}],keyword2:[{}]", LogWarnTypeEnum.屏显语音失败.name()+"-端云LED",messageId + ", " + parkCode + ", " + hintRequest,data);
			WsRepeatPush wsRepeatPush = new WsRepeatPush(wsHandler, parkCode, serialNumber);
			// The closure returns true only when a fresh send yields a message id and that id's
			// cached reply is SUCCESS; a null id returns false without reading the cache.
			wsRepeatPush.push(() -> {
				String msgId = showAndSay(parkId, parkCode, serialNumber, hintRequest);
				if (msgId != null) {
					String data1 = (String) cacheHandle.getDataFromRedis(msgId, 11000L);
					logger.info("msgId：{} 响应：{}", msgId, data1);
					return ToolsUtil.isNotNull(data1) && SUCCESS.equals(data1);
				}
				return false;
			});
			// This line runs after the retry hand-off, whatever the retry's outcome, and the
			// method still returns success.
			logger.info("消息ID：{}，响应超时", messageId);
		}
		return ResponseUtils.returnSuccessResponse();
	}

	/**
	 * Targets all entry devices through send2Enter with no reply wait; only a null array returns
	 * 3003, and the ids inside it are not examined.
	 */
	public ObjectResponse executeSendEnter(Long parkId, String parkCode, HintRequest hintRequest) {
		Message message = new Message(parkId, P2cDownCmdEnum.屏显信息.getCmdType(), hintRequest);
		String[] messageIds = p2CDownHandle.send2Enter(parkCode, message);
		if (messageIds == null) {
			return ResponseUtils.returnErrorResponse("3003");
		}
		return ResponseUtils.returnSuccessResponse();
	}

	/**
	 * 下发屏显语音信息
	 */
	public String showAndSay(Long parkId, String parkCode, String serialNumber, HintRequest hintRequest) {
		// The message carries the park id and the 屏显信息 command type; the returned id is null when
		// the send fails, which execute treats as a failure.
		Message message = new Message(parkId, P2cDownCmdEnum.屏显信息.getCmdType(), hintRequest);
		return p2CDownHandle.send(parkCode, serialNumber, message);
	}

	@Override
	public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String serialNumber) {
		this.p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.屏显信息.getCmdType());
	}

}
