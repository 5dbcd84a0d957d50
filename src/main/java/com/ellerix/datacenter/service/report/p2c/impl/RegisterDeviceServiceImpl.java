/*
 * Registers a camera that reports its serial number. The serial must belong to a registered type-1
 * device that is linked to a channel; the channel and park are then loaded and a new token is
 * issued. The token, the device's channel details and its master flag are written to the cache so
 * later requests and the cloud-to-camera send paths can find it. The response echoes the request's
 * cmd and message id and carries the token and park code.
 */
package com.ellerix.datacenter.service.report.p2c.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.UUIDTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.request.p2c.RegisterDeviceRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.vo.p2c.ParkConnectedDeviceVo;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.tool.P2cResultTools;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 相机注册：设备须为车场通道下已登记的相机，注册成功后发放token（心跳时续期），返回token和设备所属的车场编号
 */
@Service("p2cRegisterDeviceServiceImpl")
public class RegisterDeviceServiceImpl extends AbstractService {

    @Autowired
    private ParkDeviceDao parkDeviceDao;
    @Autowired
    private ParkService parkService;
    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private RedisUtils redisUtils;

    public P2cBaseResponse execute(RegisterDeviceRequest registerDeviceRequest) {
        this.verifyParams(registerDeviceRequest);
        String serialNumber = registerDeviceRequest.getDeviceNo();
        ParkDevice parkDevice = new ParkDevice();
        parkDevice.setSerialNumber(serialNumber);
        // The lookup matches the serial number together with type 1, so a device of another type
        // is reported as unknown.
        parkDevice.setType(1);
        parkDevice = parkDeviceDao.selectById(parkDevice);
        if (parkDevice == null) {
            logger.info("<注册设备> 设备未登记，序列号：{}", serialNumber);
            throw new ResponseBodyException(String.valueOf(CodeEnum.设备SN不存在.getCode()), CodeEnum.设备SN不存在.getMsg());
        }
        // A device without a channel id skips the lookup and passes null to the success check.
        ObjectResponse<ParkInoutdevice> channelResponse = parkDevice.getChannelId() == null ? null
                : parkService.getInoutDeviceById(parkDevice.getChannelId().longValue());
        if (!ResultTools.isSuccess(channelResponse)) {
            throw new ResponseBodyException(String.valueOf(CodeEnum.未关联通道信息.getCode()), CodeEnum.未关联通道信息.getMsg());
        }
        ParkInoutdevice channel = channelResponse.getData();
        ObjectResponse<Park> parkResponse = parkService.findByParkId(parkDevice.getParkId().longValue());
        ResponseUtils.notError(parkResponse);
        String parkCode = parkResponse.getData().getParkCode();
        // Only an isMaster value of 1 makes the device master; null or any other value does not.
        boolean isMaster = Integer.valueOf(1).equals(parkDevice.getIsMaster());

        // Each registration issues a fresh token, and the per-device key below is overwritten with
        // it, so the latest registration's token is the one stored there.
        String token = UUIDTools.getUuid();
        TokenDeviceVo tokenDeviceVo = new TokenDeviceVo();
        // The id stored here is the channel's id, not the device's.
        tokenDeviceVo.setId(channel.getId());
        tokenDeviceVo.setParkId(parkResponse.getData().getId());
        tokenDeviceVo.setParkCode(parkCode);
        tokenDeviceVo.setDeviceNo(serialNumber);
        tokenDeviceVo.setInandoutName(channel.getInandoutName());
        tokenDeviceVo.setInandoutCode(channel.getInandoutCode());
        tokenDeviceVo.setRegionId(channel.getRegionId());
        tokenDeviceVo.setInandoutType(channel.getInandoutType());
        tokenDeviceVo.setVersion(registerDeviceRequest.getVersion());
        tokenDeviceVo.setSource(registerDeviceRequest.getSource());
        tokenDeviceVo.setMaster(isMaster);
        tokenDeviceVo.setToken(token);
        cacheHandle.setTokenInfo(parkCode, token, tokenDeviceVo);
        // For park "P01" and serial "S1" the key is "P2C_CONNECTED_DEVICE_TOKEN_P01_S1".
        redisUtils.set("P2C_CONNECTED_DEVICE_TOKEN_" + parkCode + "_" + serialNumber, token);

        ParkConnectedDeviceVo parkConnectedDeviceVo = new ParkConnectedDeviceVo();
        parkConnectedDeviceVo.setId(channel.getId());
        parkConnectedDeviceVo.setInandoutType(channel.getInandoutType());
        parkConnectedDeviceVo.setInandoutCode(channel.getInandoutCode());
        parkConnectedDeviceVo.setRegionId(channel.getRegionId());
        parkConnectedDeviceVo.setDeviceNo(serialNumber);
        parkConnectedDeviceVo.setMaster(isMaster);
        // The channel type and code stored here are what SendMsgServiceImpl filters on when
        // choosing enter, exit or channel targets.
        cacheHandle.addParkConnectList(parkCode, parkConnectedDeviceVo);
        // Also records the serial under the park and channel code with its master flag.
        cacheHandle.setDeviceNo(parkCode, channel.getInandoutCode(), serialNumber, isMaster);
        logger.info("<注册设备> 注册成功，车场：{}，通道：{}，序列号：{}", parkCode, channel.getInandoutCode(), serialNumber);

        P2cBaseRequest p2cBaseRequest = new P2cBaseRequest();
        p2cBaseRequest.setCmd(registerDeviceRequest.getCmd());
        p2cBaseRequest.setMessageId(registerDeviceRequest.getMessageId());
        // The new token is set on the echoed request as well as placed in the data map.
        p2cBaseRequest.setToken(token);
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("parkCode", parkCode);
        return P2cResultTools.returnSuccessResponse(p2cBaseRequest, data);
    }
}
