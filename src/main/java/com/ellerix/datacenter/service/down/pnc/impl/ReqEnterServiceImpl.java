/*
 * Asks a park's local controller to open the entrance for a given vehicle. The enter request is
 * mapped to a ReqEnterRequest, signed and published by park code through DownHandle, and the reply
 * stored under the message id is awaited. 3003 means the message never went out, and 3002 means no
 * successful reply came back.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.EnterRequest;
import com.ellerix.datacenter.constant.DCTimeOutConstants;
import com.ellerix.datacenter.domain.request.pnc.ReqEnterRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.service.handle.DownHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 平台放行入场：请求车场本地控制器入场开闸
 */
@Service
public class ReqEnterServiceImpl {

    @Autowired
    private DownHandle downHandle;
    @Autowired
    private PublicHandle publicHandle;

    public ObjectResponse execute(EnterRequest enterRequest) {
        ReqEnterRequest reqEnterRequest = new ReqEnterRequest();
        reqEnterRequest.setChannelId(enterRequest.getAisleCode());
        reqEnterRequest.setPlateNum(enterRequest.getPlateNum());
        // A missing enter time is replaced by the current Unix timestamp at send time.
        reqEnterRequest.setEnterTime(enterRequest.getEnterTime() == null ? DateTools.unixTimestamp() : enterRequest.getEnterTime());
        reqEnterRequest.setCarType(enterRequest.getCarType());
        // The special-car field is carried as the car description.
        reqEnterRequest.setCarDesc(enterRequest.getSpecialCar());
        // This overload looks the park up by code and records no service id.
        String messageId = downHandle.signAndSend(enterRequest.getParkCode(), DownServiceEnum.请求入场.getServiceName(), reqEnterRequest);
        if (messageId == null) {
            return ResponseUtils.returnErrorResponse("3003");
        }
        ObjectResponse<String> objectResponse = publicHandle.getDataFromRedis(messageId, DCTimeOutConstants.COMMONE_TIMEOUT, true);
        if (ResultTools.isSuccess(objectResponse)) {
            return objectResponse;
        }
        return ResponseUtils.returnErrorResponse("3002");
    }
}
