/*
 * Sends payment information to a robot device for display. executeDown passes the caller's
 * ShowPayInfoRequest to P2rMsgHandle with the payment-display command type. A returned message ID
 * becomes a success response; without one, a monitoring warning is logged and error code "3003" is
 * returned.
 */
package com.ellerix.datacenter.service.down.p2r.impl;

import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.LogWarnTypeEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.domain.request.p2r.ShowPayInfoRequest;
import com.ellerix.datacenter.enumeration.P2rCmdEnum;
import com.ellerix.datacenter.service.handle.P2rMsgHandle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 描述：
 *      机器人支付信息展示下发
 */
@Service("p2rShowPayInfoServiceImpl")
public class ShowPayInfoServiceImpl {

    private static final Logger log = LoggerFactory.getLogger(ShowPayInfoServiceImpl.class);

    /**
     * Shared sender; parkId and serialNumber pick the park and device that receive the message.
     */
    @Autowired
    private P2rMsgHandle p2rMsgHandle;

    /**
     * 支付信息展示下发
     * @param parkId 停车场ID
     * @param serialNumber 设备号
     * @param showPayInfoRequest
     */
    public ObjectResponse executeDown(Long parkId, String serialNumber, ShowPayInfoRequest showPayInfoRequest) {

        //下发消息
        String messageId = p2rMsgHandle.send(parkId, serialNumber, P2rCmdEnum.支付信息展示.getCmdType(), showPayInfoRequest);
        // Only a non-null message ID counts as success; the request is passed through without
        // being inspected or altered.
        if (ToolsUtil.isNotNull(messageId)) {
            //响应成功
            log.info("<机器人支付展示信息下发> 消息ID：{}，响应成功", messageId);
            return ResponseUtils.returnSuccessResponse();
        }

        //以下为异常情况
        log.warn("<监控埋点> alarmType:[{}],keyword1:[{}],keyword2:[{}]", LogWarnTypeEnum.机器人业务处理失败.name() + "-支付信息下发", messageId + ", " + parkId + ", " + showPayInfoRequest, null);

        //响应失败
        return ResponseUtils.returnErrorResponse("3003");
    }
}
