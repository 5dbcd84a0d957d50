/*
 * Sends one business message to a chosen set of a park's cameras. The public methods only choose
 * serial numbers, either by filtering the cached connected-device list with a predicate or by
 * splitting a ';'-separated list. All of them end in send, which builds one Message, caches the
 * target list for the request, then hands the message to each device.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.domain.vo.p2c.ParkConnectedDeviceVo;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 业务下发给车场已连接的相机：先缓存要下发的设备（全部响应后才通知任务中心），再逐台下发
 */
@Service
public class SendMsgServiceImpl implements SendMsgService {

    @Autowired
    private P2cDownHandle p2CDownHandle;
    @Autowired
    private CacheHandle cacheHandle;

    @Override
    public ObjectResponse send2Park(SendRequest sendRequest, String parkCode, Object data) {
        return send2Connected(sendRequest, parkCode, data, vo -> true);
    }

    @Override
    public ObjectResponse send2Exit(SendRequest sendRequest, String parkCode, Object data) {
        // Exit cameras are those whose channel type is 2 and enter cameras those with type 1; a
        // device with a null type matches neither.
        return send2Connected(sendRequest, parkCode, data, vo -> Integer.valueOf(2).equals(vo.getInandoutType()));
    }

    @Override
    public ObjectResponse send2Enter(SendRequest sendRequest, String parkCode, Object data) {
        return send2Connected(sendRequest, parkCode, data, vo -> Integer.valueOf(1).equals(vo.getInandoutType()));
    }

    @Override
    public ObjectResponse send2ParkOtherExit(String plateOwner, SendRequest sendRequest, String deviceNo, Object data) {
        // deviceNo is treated as the park code, and every connected device except exit ones (type
        // 2) is targeted, null types included.
        return send2Connected(sendRequest, deviceNo, data, vo -> !Integer.valueOf(2).equals(vo.getInandoutType()));
    }

    /**
     * @param plateOwner 设备序列号，以";"分隔
     * @param deviceNo   车场编号
     */
    @Override
    public ObjectResponse send2Devices(String plateOwner, SendRequest sendRequest, String deviceNo, Object data) {
        // Empty segments are dropped, so "A;;B;" targets A and B; an input of only separators
        // leaves the list empty, and send then reports 相机未连接.
        List<String> serialNumbers = Arrays.stream(plateOwner.split(";")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        return send(sendRequest, deviceNo, serialNumbers, data);
    }

    /**
     * @param plateOwner 车场编号
     * @param topic      通道编号
     */
    @Override
    public ObjectResponse send2Channel(SendRequest sendRequest, String plateOwner, String topic, Object data) {
        // The channel is matched against each device's inandoutCode, and topic must not be null.
        return send2Connected(sendRequest, plateOwner, data, vo -> topic.equals(vo.getInandoutCode()));
    }

    private ObjectResponse send2Connected(SendRequest sendRequest, String parkCode, Object data, Predicate<ParkConnectedDeviceVo> filter) {
        List<String> serialNumbers = cacheHandle.getParkConnectList(parkCode).stream().filter(filter)
                .map(ParkConnectedDeviceVo::getDeviceNo).collect(Collectors.toList());
        return send(sendRequest, parkCode, serialNumbers, data);
    }

    private ObjectResponse send(SendRequest sendRequest, String parkCode, List<String> serialNumbers, Object data) {
        if (serialNumbers.isEmpty()) {
            return ResponseUtils.returnErrorResponse("3003", "相机未连接");
        }
        Message<Object> message = new Message<>(sendRequest.getTaskId(), sendRequest.getParkId(), sendRequest.getServiceType(), sendRequest.getServiceId(), data);
        if (sendRequest.getReqServiceType() != null) {
            message.setReqServiceType(sendRequest.getReqServiceType());
        }
        // For ["A", "B"] the cached value is "A;B;". Caching before the loop puts the full list in
        // place even if a device answers before later ones are sent.
        cacheHandle.setSendDevices(sendRequest, String.join(";", serialNumbers) + ";");
        boolean sent = false;
        for (String serialNumber : serialNumbers) {
            // The non-short-circuit |= makes every device receive the message even after one send
            // has returned non-null.
            sent |= p2CDownHandle.send(parkCode, serialNumber, message) != null;
        }
        // One accepted device is enough for success; 下发失败 is reported only when every send returns
        // null.
        return sent ? ResponseUtils.returnSuccessResponse() : ResponseUtils.returnErrorResponse("3003", "下发失败");
    }
}
