/*
 * Handles a device heartbeat. For version 1, the device time is converted before validation. The
 * cached token info is re-stored, and a known device is marked online, with its time passed to the
 * inherited handleService. The response carries the current cloud Unix time whether or not the
 * device was found.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.datacenter.api.request.p2c.HeartbeatRequest;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.HeartbeatResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.P2cVersionEnum;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.report.AbstractParkStatus;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2cHeartbeatServiceImpl")
public class HeartbeatServiceImpl extends AbstractParkStatus implements CallService {

    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private ParkDeviceService parkDeviceService;
    @Autowired
    private ParkDeviceDao parkDeviceDao;

    @Override
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode,
                                   String serialNumber, String inandoutName, String inandoutCode, String version) {
        HeartbeatRequest heartbeatRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(), HeartbeatRequest.class);

        // Only version-1 requests have their deviceTime passed through DateTools.getUnixTime. This
        // happens before verifyParams, so validation sees the converted value.
        if (version.equals(P2cVersionEnum.版本1.getVersion())) {
            Long time = heartbeatRequest.getDeviceTime();
            heartbeatRequest.setDeviceTime(DateTools.getUnixTime(time));
        }
        this.verifyParams(heartbeatRequest);

        // Reads the cached token info and writes it straight back under the same park and token,
        // so each heartbeat re-stores the entry.
        TokenDeviceVo tokenInfo = cacheHandle.getTokenInfo(parkCode, p2CBaseRequest.getToken());
        cacheHandle.setTokenInfo(parkCode, p2CBaseRequest.getToken(), tokenInfo);

        ParkDevice parkDevice = new ParkDevice();
        parkDevice.setSerialNumber(serialNumber);
        parkDevice.setParkId(parkId.intValue());
        // Only a device of type 1 with this park id and serial number is matched.
        parkDevice.setType(1);
        parkDevice = parkDeviceDao.selectById(parkDevice);

        //PARKDEVICE 更新设备在线状态
        if (parkDevice != null) {
            parkDeviceService.modifyStatus(parkId, parkDevice.getDeviceNo(), 1, null, null);
            this.handleService(parkId, heartbeatRequest.getDeviceTime(), parkDevice.getDeviceNo(), version);
        }

        HeartbeatResponse heartbeatResponse = new HeartbeatResponse();
        heartbeatResponse.setCloudTime(DateTools.unixTimestamp());
        return P2cResultTools.returnSuccessResponse(p2CBaseRequest, heartbeatResponse);
    }

    /**
     * phoneTime is the cloud's current Unix timestamp. It is passed together with the device time,
     * a null for the argument this overload lacks, the device number and the version to the
     * six-argument handleService inherited from AbstractParkStatus.
     */
    public void handleService(Long parkId, Long deviceTime, String deviceNo, String version) {
        long phoneTime = DateTools.unixTimestamp();
        this.handleService(parkId, phoneTime, deviceTime, null, deviceNo, version);
    }
}
