/*
 * Applies a device's reported work status to its park-device record. It parses and validates
 * bizContent, then maps reported status 2 to 3. It finds the device by park id and serial number
 * and sends the status with the exception cause to the cloud modifyStatus, under the stored device
 * number.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.request.p2c.P2cDeviceStatusRequest;
import com.ellerix.datacenter.service.report.AbstractParkStatus;
import com.ellerix.datacenter.service.report.p2c.CallService;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 设备状态
 *
 */
@Service("p2cDeviceStatusServiceImpl")
public class DeviceStatusServiceImpl extends AbstractParkStatus implements CallService{

    @Autowired
    private ParkDeviceService parkDeviceService;
    @Autowired
    private ParkDeviceDao parkDeviceDao;

    @Override
    public P2cBaseResponse execute(P2cBaseRequest p2CBaseRequest, Long parkId, String parkCode,
                                   String deviceNo, String inandoutName, String inandoutCode, String version) {
        P2cDeviceStatusRequest deviceStatusRequest = DataChangeTools.convert2bean(p2CBaseRequest.getBizContent(), P2cDeviceStatusRequest.class);
        this.verifyParams(deviceStatusRequest);
        //转换下故障 2->3
        Integer workStatus = deviceStatusRequest.getWorkStatus();
        // Reported 2 is stored as 3, and every other value passes through unchanged. The
        // comparison unboxes workStatus, so it must be non-null after verifyParams.
        if (workStatus == 2){
            workStatus = 3;
        }
        ParkDevice parkDevice = new ParkDevice();
        parkDevice.setParkId(parkId.intValue());
        parkDevice.setSerialNumber(deviceNo);

        // The deviceNo argument is used here as the serial number. The device number passed to
        // modifyStatus comes from the stored record, not from the request.
        parkDevice = parkDeviceDao.selectById(parkDevice);

        //更新设备状态
        ObjectResponse objectResponse = parkDeviceService.modifyStatus(parkId, parkDevice.getDeviceNo(), workStatus
                , deviceStatusRequest.getExceptionCause(), null);
        // The device gets success only after this check passes on the cloud response.
        ResponseUtils.notError(objectResponse);
        return P2cResultTools.returnSuccessResponse(p2CBaseRequest);
    }

}
