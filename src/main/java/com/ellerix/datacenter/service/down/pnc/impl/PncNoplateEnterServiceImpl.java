/*
 * Asks a park's local controller to let a vehicle without a plate enter, then waits for its
 * answer. The request is signed and published through DownHandle with the channel id, and
 * PublicHandle waits for the reply stored under the returned message id. A send failure and an
 * unsuccessful or missing reply both end in the gate-failure alarm and error 3002.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.NoplateEnterService;
import com.ellerix.datacenter.api.request.NoplateEnterRequest;
import com.ellerix.datacenter.constant.DCTimeOutConstants;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.service.AlarmService;
import com.ellerix.datacenter.service.handle.DownHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PncNoplateEnterServiceImpl implements NoplateEnterService {

    @Autowired
    private DownHandle downHandle;
    @Autowired
    private PublicHandle publicHandle;
    @Autowired
    private ParkService parkService;
    @Autowired
    private AlarmService alarmService;

    @Override
    public ObjectResponse noplateEnter(NoplateEnterRequest noplateEnterRequest) {
        String parkCode = noplateEnterRequest.getParkCode();
        // The park code is cleared on the caller's request object before that object is sent as
        // the business content, so the payload does not carry it; the local copy is still used for
        // the lookup and the alarm.
        noplateEnterRequest.setParkCode(null);
        ObjectResponse<Park> parkObjectResponse = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(parkObjectResponse);
        Park park = parkObjectResponse.getData();
        // Passing the channel id makes the message id "channelId_uuid"; null means signing or
        // publishing failed.
        String messageId = downHandle.signAndSend(park.getId(), DownServiceEnum.无牌车入场.getServiceName(),
                noplateEnterRequest, null, noplateEnterRequest.getChannelId());
        //获取redis中放行数据
        if (null != messageId) {
            ObjectResponse<String> objectResponse = publicHandle.getDataFromRedis(messageId, DCTimeOutConstants.NOPLATE_TIMEOUT, true);
            if (ResultTools.isSuccess(objectResponse)) {
                return objectResponse;
            }
        }
        // 道闸失败播报
        alarmService.switchFailHandler(parkCode, park.getId(), noplateEnterRequest.getChannelId());
        return ResponseUtils.returnErrorResponse("3002");
    }
}
