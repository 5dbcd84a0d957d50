/*
 * Sends a soft-trigger command to the device behind a panel channel and returns the trigger result
 * from the cache. A fresh UUID trigger number goes into the request and is later the cache key for
 * the result, together with the caller's type. dealResponse passes device replies to P2cDownHandle
 * under the soft-trigger command type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.commonbase.UUIDTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.SoftTriggerRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 软触发
 * 
 */
@Service("p2cSoftTriggerServiceImpl")
public class SoftTriggerServiceImpl  extends AbstractService implements ResponseService {



    @Autowired
    private CacheHandle cacheHandle;

    @Autowired
    private P2cDownHandle p2CDownHandle;
    /**
     * 下发指令给设备 - 软触发
     * @param parkId 停车场Id
     * @param parkCode 停车场编号
     * @param channelId 通道号（注意是面板显示的id,不是c2p协议的通道号id)
     * @return
     */
    public ObjectResponse execute(Long parkId, String parkCode, String channelId, Integer type) {

        SoftTriggerRequest softTriggerRequest = new SoftTriggerRequest();
        // The result is looked up by this trigger number rather than by the message id, so it must
        // be kept until the cache read below.
        String triggerNo = UUIDTools.getUuid();
        softTriggerRequest.setTriggerNo(triggerNo);
        // Unlike the remote-switch service, this lookup is not wrapped in a try block. Anything it
        // throws reaches the caller instead of becoming 3003.
        String deviceNo = cacheHandle.getSerialNumber(parkCode, channelId);

        Message message = new Message(parkId,P2cDownCmdEnum.软触发.getCmdType(),softTriggerRequest);

        String messageId = p2CDownHandle.send(parkCode, deviceNo, message);
        if (messageId == null){
            return ResponseUtils.returnErrorResponse("3003");
        }
        // Both a failed send and a missing cached result produce the same 3003 error.
        Object obj = cacheHandle.getSoftTrigger(triggerNo, type);
        if (obj == null){
            return ResponseUtils.returnErrorResponse("3003");
        }
        return ResponseUtils.returnSuccessResponse(obj);
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Device replies are filed under the soft-trigger command type for this park.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.软触发.getCmdType());
    }
}
