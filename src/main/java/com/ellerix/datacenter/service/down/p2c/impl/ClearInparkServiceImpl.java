/*
 * Sends the 在场车辆清除 command, carrying an order number, either to a whole park or to one device,
 * then reads each reply from the cache by message id. The park-wide path only logs success or
 * timeout for each message. It returns success once the send yields a first id. The single-device
 * path returns success only for a SUCCESS reply. dealResponse passes device replies to
 * P2cDownHandle under the same command type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.ClearInparkRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 在车清除
 *
 */
@Service("p2cClearInparkServiceImpl")
public class ClearInparkServiceImpl extends AbstractService implements ResponseService {

    @Autowired
    private P2cDownHandle p2CDownHandle;
    @Autowired
    private CacheHandle cacheHandle;

    /**
     * Cached reply text that counts as a successful clear.
     */
    private static final String SUCCESS = "SUCCESS";

    /**
     * 这是清除车场内所有的数据
     */
    public ObjectResponse execute(Long parkId, String parkCode, String orderNum) {
        ClearInparkRequest clearInparkRequest = new ClearInparkRequest();
        clearInparkRequest.setOrderNum(orderNum);
        Message message = new Message(parkId, P2cDownCmdEnum.在场车辆清除.getCmdType(), clearInparkRequest);
        // send2Park returns an array of message ids. A null array or a null first id is reported
        // as error 3003 before any cache read.
        String[] messageIdArr = p2CDownHandle.send2Park(parkCode, message);
        if (messageIdArr == null || messageIdArr[0] == null) {
            return ResponseUtils.returnErrorResponse("3003");
        }
        // Each id's cached reply is read and only logged; a missing or non-SUCCESS reply does not
        // change the success result returned below.
        for (String messageId : messageIdArr) {
            String data = (String) cacheHandle.getDataFromRedis(messageId, 4000L);
            if (ToolsUtil.isNotNull(data) && SUCCESS.equals(data)) {
                logger.info("消息ID：{} 响应成功", messageId);
            } else {
                logger.info("消息ID：{} 响应超时", messageId);
            }
        }
        return ResponseUtils.returnSuccessResponse();
    }

    /**
     * 向指定设备下发在场车辆清除
     */
    public ObjectResponse clearByDeviceNo(Long parkId, String parkCode, String orderNum, String serialNumber) {
        ClearInparkRequest clearInparkRequest = new ClearInparkRequest();
        clearInparkRequest.setOrderNum(orderNum);
        Message message = new Message(parkId, P2cDownCmdEnum.在场车辆清除.getCmdType(), clearInparkRequest);
        // Targets one device by serial number. A send failure and a missing or non-SUCCESS reply
        // both map to the same 3003 error.
        String messageId = p2CDownHandle.send(parkCode, serialNumber, message);
        if (messageId == null) {
            return ResponseUtils.returnErrorResponse("3003");
        }
        String json = (String) cacheHandle.getDataFromRedis(messageId, 4000L);
        if (json != null && SUCCESS.equals(json)) {
            return ResponseUtils.returnSuccessResponse();
        }
        return ResponseUtils.returnErrorResponse("3003");
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Passed on with the 在场车辆清除 command type; parkCode and deviceNo are not passed on.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.在场车辆清除.getCmdType());
    }

}
