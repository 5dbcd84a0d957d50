/*
 * Records a remote-control gate close reported by a device. The request's biz content is converted
 * into a RemoteCloseRequest and passed to verifyParams. One RemoteClose row is then built from the
 * caller's park id, channel code and device serial, plus the reported close time and type, and
 * inserted through RemoteCloseDao. The request is answered with a plain success response.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.RemoteCloseDao;
import com.ellerix.datacenter.domain.RemoteClose;
import com.ellerix.datacenter.domain.request.p2c.RemoteCloseRequest;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 遥控器关闸
 */
@Service("p2cRemoteCloseServiceImpl")
public class RemoteCloseServiceImpl extends AbstractService implements CallService {

    @Autowired
    private RemoteCloseDao remoteCloseDao;

    @Override
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode, String serialNumber,
                                   String inandoutName, String inandoutCode, String version) {
        RemoteCloseRequest remoteCloseRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(), RemoteCloseRequest.class);
        this.verifyParams(remoteCloseRequest);
        // 保存关闸记录
        RemoteClose remoteClose = new RemoteClose();
        remoteClose.setParkId(parkId);
        remoteClose.setChannelId(inandoutCode);
        remoteClose.setDeviceNo(serialNumber);
        // The close time and type are stored as the device reported them; the server clock is not
        // consulted.
        remoteClose.setCloseTime(remoteCloseRequest.getCloseTime());
        remoteClose.setCloseType(remoteCloseRequest.getCloseType());
        remoteCloseDao.insert(remoteClose);
        // The success reply is built only after the insert call has returned.
        return P2cResultTools.returnSuccessResponse(p2CBaseRequest);
    }
}
