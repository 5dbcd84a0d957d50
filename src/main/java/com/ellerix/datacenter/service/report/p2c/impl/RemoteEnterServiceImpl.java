/*
 * Handles a remote-control gate opening at an entrance. The reported plate becomes a
 * CarEnterRequest, except that a "未识别" plate is replaced by the entry cached in CacheHandle for
 * that park and channel. A recognised plate is entered through CarEnterBaseHandler, which supplies
 * the order number. The channel's cached entry is then removed, an opening record is saved through
 * ParkService, and a success reply carrying the order number is returned.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.OpeningDtoRequest;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.RemoteEnterRequest;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.report.p2c.impl.enter.CarEnterBaseHandler;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 遥控器入场开闸
 */
@Service("p2cRemoteEnterServiceImpl")
public class RemoteEnterServiceImpl extends AbstractService implements CallService {

    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private CarEnterBaseHandler carEnterBaseHandler;
    @Autowired
    private ParkService parkService;

    @Override
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode, String serialNumber,
                                   String inandoutName, String inandoutCode, String version) {
        RemoteEnterRequest remoteEnterRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(), RemoteEnterRequest.class);
        this.verifyParams(remoteEnterRequest);

        CarEnterRequest enterRequest = new CarEnterRequest();
        // The cached entry is read before the branch and removed only after the enter step, so
        // both branches see the same value.
        CarEnterRequest cacheEnter = cacheHandle.getEntrace(parkCode, inandoutCode);
        // 未识别，用缓存车牌
        if (remoteEnterRequest.getPlateNum().equals("未识别") && cacheEnter != null && !cacheEnter.getPlateNum().equals("未识别")) {
            BeanUtils.copyProperties(cacheEnter, enterRequest);
        } else {
            BeanUtils.copyProperties(remoteEnterRequest, enterRequest);
            enterRequest.setEnterTime(remoteEnterRequest.getOpenTime());
        }
        // Park and channel fields are set after either copy, so they always come from the caller
        // and override anything held in the cached request.
        enterRequest.setParkId(parkId);
        enterRequest.setParkCode(parkCode);
        enterRequest.setInandoutCode(inandoutCode);
        enterRequest.setInandoutName(inandoutName);
        String plateNum = enterRequest.getPlateNum();

        CarEnexResponse carEnexResponse = new CarEnexResponse();
        // Example: a "未识别" report with no usable cache entry keeps plateNum as "未识别", so no enter
        // is made and orderNum stays null in both the reply and the opening record.
        if (!plateNum.equals("未识别")) {
            carEnexResponse.setOrderNum(carEnterBaseHandler.normalEnter(enterRequest, parkCode, inandoutCode, version));
        }
        // Removal happens whether or not an enter was made, so a later unrecognised report on this
        // channel cannot reuse the same cached plate.
        cacheHandle.removeEntrace(parkCode, inandoutCode);

        // 保存开闸记录
        OpeningDtoRequest openingDtoRequest = new OpeningDtoRequest();
        openingDtoRequest.setRecordType(1);
        openingDtoRequest.setParkCode(parkCode);
        openingDtoRequest.setPlateNum(plateNum);
        // Execute time and image always come from the remote report, even when the plate was taken
        // from the cache.
        openingDtoRequest.setExecuteTime(remoteEnterRequest.getOpenTime());
        openingDtoRequest.setImgUrl(remoteEnterRequest.getRealImage());
        openingDtoRequest.setAisleCode(inandoutCode);
        openingDtoRequest.setReasonType(99);
        openingDtoRequest.setSourcegate(3);
        openingDtoRequest.setOrderNum(carEnexResponse.getOrderNum());
        ObjectResponse objectResponse = parkService.saveOpeningRecord(openingDtoRequest);
        // A failed save is only logged; the device still receives a success reply.
        if (!ResultTools.isSuccess(objectResponse)) {
            logger.info("<遥控器入场开闸> 保存开闸记录失败，原因：{}", objectResponse.getMsg());
        }
        return P2cResultTools.returnSuccessResponse(p2CBaseRequest, carEnexResponse);
    }
}
