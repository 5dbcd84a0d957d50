/*
 * Handles a robot heartbeat report. The request's bizContent is converted to a HeartbeatRequest
 * and validated, then the robot's token is cached and the park device is looked up by serial
 * number and park id. When the device exists, its status is updated and the device time is passed,
 * in seconds, to the inherited status handling. The reply carries the cloud's current time in
 * milliseconds.
 */
package com.ellerix.datacenter.service.report.p2r.impl;

import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.validator.Validator;
import com.ellerix.datacenter.api.request.p2c.P2rBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2rBaseResponse;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.request.p2r.HeartbeatRequest;
import com.ellerix.datacenter.domain.response.p2r.HeartbeatResponse;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.report.AbstractParkStatus;
import com.ellerix.datacenter.service.report.p2r.IRobotEventService;
import com.ellerix.datacenter.service.tool.P2rResultTools;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2rHeartbeatServiceImpl")
public class HeartbeatServiceImpl extends AbstractParkStatus implements IRobotEventService {

    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private ParkDeviceService parkDeviceService;
    @Autowired
    private ParkDeviceDao parkDeviceDao;

    @Override
    public P2rBaseResponse executeEvent(P2rBaseRequest p2rBaseRequest, String cmd, TokenDeviceVo tokenDeviceVo) {
        String token = p2rBaseRequest.getToken();
        HeartbeatRequest heartbeatRequest = DataChangeTools.convert2bean(p2rBaseRequest.getBizContent(), HeartbeatRequest.class);
        // A failed validation returns the missing-parameter code before the token is cached, so an
        // invalid heartbeat does not refresh the cached token.
        if (!Validator.validate(heartbeatRequest)) {
            return P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.缺失参数.getCode());
        }
        // 缓存机器人token
        cacheHandle.setRobotTokenInfo(token, tokenDeviceVo);
        ParkDevice parkDevice = new ParkDevice();
        parkDevice.setSerialNumber(tokenDeviceVo.getDeviceNo());
        // The park id is a Long and is narrowed to int for the lookup key.
        parkDevice.setParkId(tokenDeviceVo.getParkId().intValue());
        parkDevice = parkDeviceDao.selectById(parkDevice);
        // An unknown device skips the status update, but the caller still gets a success response
        // with the cloud time.
        if (parkDevice != null) {
            parkDeviceService.modifyStatus(tokenDeviceVo.getParkId(), parkDevice.getDeviceNo(), 1, null, null);
            // deviceTime is parsed as milliseconds and divided by 1000, so "1700000000123" becomes
            // 1700000000. A non-numeric value throws NumberFormatException.
            handleService(tokenDeviceVo, Long.parseLong(heartbeatRequest.getDeviceTime()) / 1000, parkDevice);
        }

        HeartbeatResponse heartbeatResponse = new HeartbeatResponse();
        heartbeatResponse.setCloudTime(String.valueOf(System.currentTimeMillis()));
        return P2rResultTools.returnSuccessResponse(p2rBaseRequest, heartbeatResponse);
    }

    public void handleService(TokenDeviceVo tokenDeviceVo, long deviceTime, ParkDevice parkDevice) {
        // Passes the current DateTools.unixTimestamp() ahead of the device time, and null in the
        // fourth position.
        handleService(tokenDeviceVo.getParkId(), DateTools.unixTimestamp(), deviceTime, null,
                parkDevice.getDeviceNo(), tokenDeviceVo.getVersion());
    }

}
