/*
 * Builds an entry-sync payload from a stored order and pushes it to a park's exit device, then
 * routes the device's reply to the shared downlink handler. send looks the order up in the order
 * service, turns a 404 lookup into error code 406, and otherwise copies order number, plate, entry
 * time and type into an EnterSyncRequest. That request goes to SendMsgService.send2Exit, whose
 * response is returned unchanged. dealResponse forwards replies to P2cDownHandle tagged with the
 * 入场数据同步 command type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.EnterSyncRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("p2cEnterSyncServiceImpl")
public class EnterSyncServiceImpl extends AbstractService implements ResponseService, DownService {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private P2cDownHandle p2cDownHandle;

    @Autowired
    private SendMsgService sendMsgService;

    @Autowired
    private OrderService orderService;


    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {

        Long parkId = sendRequest.getParkId();

        // The OrderInfo acts as a lookup filter: park id from the request, the request's service
        // id as the order id, and service status 1, so only a record matching all three is
        // returned.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setParkId(parkId);
        orderInfo.setId(sendRequest.getServiceId());
        orderInfo.setServiceStatus(1);//正在停靠中的记录

        ObjectResponse<OrderInfo> byOrderInfo = orderService.findByOrderInfo(orderInfo);

        // A 404 returns error 406 directly and skips notError; any other code, success or not,
        // continues to the notError check below.
        if (byOrderInfo!=null && byOrderInfo.getCode().equals("404")) {

            logger.info("<端云-入场同步到出口> 未找到入场记录或车场已出场，order表id为：{}", sendRequest.getServiceId());
            return ResponseUtils.returnErrorResponse("406");
        }

        // notError runs before getData is read, so the field copy below only proceeds on a
        // response that passes its check.
        ResponseUtils.notError(byOrderInfo);
        OrderInfo infoData = byOrderInfo.getData();
        EnterSyncRequest enterSyncRequest = new EnterSyncRequest();
        enterSyncRequest.setOrderNum(infoData.getOrderNum());
        enterSyncRequest.setPlateNum(infoData.getPlateNum());
        enterSyncRequest.setEnterTime(infoData.getEnterTime());
        enterSyncRequest.setType(infoData.getType());

        // The original SendRequest travels with the payload, so the exit send keeps the caller's
        // park and service identifiers.
        return sendMsgService.send2Exit(sendRequest, parkCode, enterSyncRequest);
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Only parkId and the command type reach the handler; parkCode and deviceNo are not used.
        this.p2cDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.入场数据同步.getCmdType());
    }

    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        return null;
    }
}
