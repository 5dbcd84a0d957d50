package com.ellerix.datacenter.service.down;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.SendRequest;

/**
 * Every method takes a SendRequest and an Object payload. Argument order differs: send2Channel
 * puts sendRequest before plateOwner, while send2ParkOtherExit and send2Devices put plateOwner
 * first.
 */
public interface SendMsgService {
    /**
     * 给指定的park 下发消息
     *
     * @param sendRequest
     * @param parkCode
     * @param data
     * @return
     */
    ObjectResponse send2Park(SendRequest sendRequest, String parkCode, Object data);

    ObjectResponse send2Exit(SendRequest sendRequest, String parkCode, Object data);

    ObjectResponse send2Enter(SendRequest sendRequest, String parkCode, Object data);
    /** 
     * @description 
     *          发送至除出口之外的所有设备
     * @param plateOwner
     * @param sendRequest
     * @param deviceNo
     * @param data
     * @return 
     */
    ObjectResponse send2ParkOtherExit(String plateOwner, SendRequest sendRequest, String deviceNo, Object data);

    ObjectResponse send2Devices(String plateOwner, SendRequest sendRequest, String deviceNo, Object data);

    ObjectResponse send2Channel(SendRequest sendRequest, String plateOwner, String topic, Object data);

}
