/*
 * Pushes a red-packet change print job to a robot's printer. downRedpack fills a PrintInfoRequest
 * with fixed header and footer text and a QR code link built from the configured web.url, then
 * sends it through P2rMsgHandle under the printer command type. A returned message ID gives a
 * success response; otherwise a monitoring warning is logged and error code "3003" is returned.
 */
package com.ellerix.datacenter.service.down.p2r.impl;

import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.LogWarnTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.domain.request.p2r.PrintInfoRequest;
import com.ellerix.datacenter.enumeration.P2rCmdEnum;
import com.ellerix.datacenter.service.handle.P2rMsgHandle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 描述：
 *      机器人打印信息下发
 */
@Service("p2rPrintInfoServiceImpl")
public class PrintInfoServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(PrintInfoServiceImpl.class);

    @Autowired
    private P2rMsgHandle p2rMsgHandle;
	
	/**
	 * Base address read from the web.url property; it prefixes the red-packet QR code link.
	 */
	@Value("${web.url}")
	private String webUrl;

    /**
     * 机器人打印红包找零信息下发
     * @param parkId 停车场ID
     * @param serialNumber 设备号
     * @param orderNum
     */
    public ObjectResponse downRedpack(String parkCode, String preId, Long parkId, String serialNumber, String orderNum) {
		
        //下发消息
		PrintInfoRequest printInfoRequest = new PrintInfoRequest();
		printInfoRequest.setOrderNum(orderNum);
		printInfoRequest.setHeadMsg("微信扫码电子红包找零");
		printInfoRequest.setBottomMsg("提示：找零红包请在24小时内领取");
		// The values are concatenated without encoding, e.g. webUrl "W", parkCode "P1" and preId
		// "7" give "W/redpack/s?parkCode=P1&preId=7".
		printInfoRequest.setQrCodeUrl(webUrl + "/redpack/s?parkCode=" + parkCode + "&preId=" + preId);
        String messageId = p2rMsgHandle.send(parkId, serialNumber, P2rCmdEnum.打印机信息下发.getCmdType(), printInfoRequest);
        if (ToolsUtil.isNotNull(messageId)) {
            //响应成功
            log.info("<机器人语音屏显下发> 消息ID：{}，响应成功", messageId);
            return ResponseUtils.returnSuccessResponse();
        }

        //以下为异常情况
        log.warn("<监控埋点> alarmType:[{}],keyword1:[{}],keyword2:[{}]", LogWarnTypeEnum.机器人业务处理失败.name() + "-打印信息下发", messageId + ", " + parkCode + ", " + printInfoRequest, null);

        //响应失败
        return ResponseUtils.returnErrorResponse("3003");
    }
}
