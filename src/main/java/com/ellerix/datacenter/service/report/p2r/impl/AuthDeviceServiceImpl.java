/*
 * Authenticates a robot device by its serial number and issues it a token. The event entry point
 * turns the request back into JSON and calls the string overload with the device number from
 * tokenDeviceVo. That overload validates the request, loads the device row, then the park and
 * channel through ParkService. If the device or its channel binding is missing, or either
 * ParkService lookup fails, it answers with the authentication-failed code. On success it stores a
 * new UUID token under the serial in Redis and caches the token's device info, the
 * channel-to-robot mapping and an entry in the park's connected list. It then replies with the
 * token, the server time and the channel type.
 */
package com.ellerix.datacenter.service.report.p2r.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.JsonTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.UUIDTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.validator.Validator;
import com.ellerix.datacenter.api.request.p2c.P2rBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2rBaseResponse;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.response.p2r.AuthDeviceResponse;
import com.ellerix.datacenter.domain.vo.p2c.ParkConnectedDeviceVo;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.report.p2r.IRobotEventService;
import com.ellerix.datacenter.service.tool.P2rResultTools;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 机器人设备认证，认证通过后发放token
 */
@Service("p2rAuthDeviceServiceImpl")
@Slf4j
public class AuthDeviceServiceImpl implements IRobotEventService {

    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private ParkDeviceDao parkDeviceDao;
    @Autowired
    private ParkService parkService;

    @Override
    public P2rBaseResponse executeEvent(P2rBaseRequest p2rBaseRequest, String cmd, TokenDeviceVo tokenDeviceVo) {
        // The bean is serialised to a JSON string so both entry points share one path;
        // tokenDeviceVo must be non-null because the serial is read from it.
        return executeEvent(DataChangeTools.bean2gson(p2rBaseRequest), tokenDeviceVo.getDeviceNo());
    }

    public P2rBaseResponse executeEvent(String args, String serialNumber) {
        P2rBaseRequest p2rBaseRequest = JsonTools.toBean(args, P2rBaseRequest.class);
        // A request that fails Validator gets the missing-parameter code before any database or
        // service lookup.
        if (!Validator.validate(p2rBaseRequest)) {
            return P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.缺失参数.getCode());
        }
        ParkDevice parkDevice = new ParkDevice();
        parkDevice.setSerialNumber(serialNumber);
        parkDevice = parkDeviceDao.selectById(parkDevice);
        // A device without a channel binding is refused, because the token info built below needs
        // the channel's code, type and region.
        if (parkDevice == null || parkDevice.getChannelId() == null) {
            log.info("<机器人认证> 未查询到设备或设备未绑定通道，serialNumber：{}", serialNumber);
            return P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.认证失败.getCode());
        }
        ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(parkDevice.getParkId().longValue());
        ObjectResponse<ParkInoutdevice> inoutdeviceObjectResponse = parkService.getInoutDeviceById(parkDevice.getChannelId().longValue());
        // Both lookups are made before either result is checked; failure of either one gives the
        // authentication-failed code.
        if (!ResultTools.isSuccess(parkObjectResponse) || !ResultTools.isSuccess(inoutdeviceObjectResponse)) {
            return P2rResultTools.returnResponse(p2rBaseRequest, CodeEnum.认证失败.getCode());
        }
        Park park = parkObjectResponse.getData();
        ParkInoutdevice parkInoutdevice = inoutdeviceObjectResponse.getData();

        // A new token is generated on every successful call, so repeated authentication of one
        // serial issues a different token each time.
        String token = UUIDTools.getUuid();
        TokenDeviceVo vo = new TokenDeviceVo();
        vo.setId(parkInoutdevice.getId());
        vo.setParkId(park.getId());
        vo.setParkCode(park.getParkCode());
        vo.setDeviceNo(serialNumber);
        vo.setInandoutName(parkInoutdevice.getInandoutName());
        vo.setInandoutCode(parkInoutdevice.getInandoutCode());
        vo.setInandoutType(parkInoutdevice.getInandoutType());
        vo.setRegionId(parkInoutdevice.getRegionId());
        vo.setSource(TokenDeviceVo.ProtocolTypeEnum.IOT.val);
        vo.setToken(token);
        // 缓存token，通道与机器人对应关系，在线列表
        redisUtils.set("P2D_TOKEN_" + serialNumber, token);
        cacheHandle.setRobotTokenInfo(token, vo);
        cacheHandle.setChannelRobot(park.getParkCode(), parkInoutdevice.getInandoutCode(), serialNumber);
        ParkConnectedDeviceVo connectedDeviceVo = new ParkConnectedDeviceVo();
        connectedDeviceVo.setId(parkInoutdevice.getId());
        connectedDeviceVo.setDeviceNo(serialNumber);
        connectedDeviceVo.setInandoutCode(parkInoutdevice.getInandoutCode());
        connectedDeviceVo.setInandoutType(parkInoutdevice.getInandoutType());
        connectedDeviceVo.setRegionId(parkInoutdevice.getRegionId());
        // The connected-list entry repeats the channel's id, code, type and region, so the park's
        // list can be read without loading the channel again.
        cacheHandle.addParkRobotConnectList(park.getParkCode(), connectedDeviceVo);
        log.info("<机器人认证> 认证成功，serialNumber：{}，通道：{}", serialNumber, parkInoutdevice.getInandoutCode());

        AuthDeviceResponse authDeviceResponse = new AuthDeviceResponse();
        authDeviceResponse.setToken(token);
        // Cloud time is the server clock in epoch milliseconds written as a decimal string, e.g.
        // "1700000000000".
        authDeviceResponse.setCloudTime(String.valueOf(System.currentTimeMillis()));
        authDeviceResponse.setEnexType(parkInoutdevice.getInandoutType());
        // The new token is set on the request before the request and the response body are passed
        // together to returnSuccessResponse.
        p2rBaseRequest.setToken(token);
        return P2rResultTools.returnSuccessResponse(p2rBaseRequest, authDeviceResponse);
    }
}
