/*
 * Syncs a finished exit to the exit camera. send looks up the order by park id and the serviceId
 * from the request. It returns "406" when the order is not found or has no exit time; otherwise it
 * copies the order fields into an ExitSyncRequest and sends it through send2Exit. Camera replies
 * go to P2cDownHandle tagged with the exit-sync type 10. batchSend returns null.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.ExitSyncRequest;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.SendMsgService;
import com.ellerix.datacenter.service.down.p2c.DownService;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 出场数据同步到出口相机
 */
@Service("p2cExitSyncServiceImpl")
public class ExitSyncServiceImpl extends AbstractService implements ResponseService, DownService {

    @Autowired
    private P2cDownHandle p2cDownHandle;

    @Autowired
    private SendMsgService sendMsgService;

    @Autowired
    private OrderService orderService;

    @Override
    public ObjectResponse send(SendRequest sendRequest, String parkCode) {
        // serviceId carries the order table id, so the lookup is by park and primary key.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setParkId(sendRequest.getParkId());
        orderInfo.setId(sendRequest.getServiceId());
        ObjectResponse<OrderInfo> byOrderInfo = orderService.findByOrderInfo(orderInfo);
        // A "404" code from the order service is reported to the caller as "406" and nothing is
        // sent.
        if (byOrderInfo != null && byOrderInfo.getCode().equals("404")) {
            logger.info("<端云-出场同步到出口> 未找到订单，order表id为：{}", sendRequest.getServiceId());
            return ResponseUtils.returnErrorResponse("406");
        }
        // Any other non-success result goes through ResponseUtils.notError before the data is
        // read.
        ResponseUtils.notError(byOrderInfo);
        OrderInfo infoData = byOrderInfo.getData();
        // Only orders with an exit time are synced; an order still in the park stops here.
        if (infoData.getExitTime() == null) {
            logger.info("<端云-出场同步到出口> 订单未出场，订单号：{}", infoData.getOrderNum());
            return ResponseUtils.returnErrorResponse("406");
        }
        ExitSyncRequest exitSyncRequest = new ExitSyncRequest();
        exitSyncRequest.setOrderNum(infoData.getOrderNum());
        exitSyncRequest.setPlateNum(infoData.getPlateNum());
        exitSyncRequest.setEnterTime(infoData.getEnterTime());
        exitSyncRequest.setExitTime(infoData.getExitTime());
        exitSyncRequest.setType(infoData.getType());

        // Only order number, plate, entry and exit times and plate type go to the camera.
        return sendMsgService.send2Exit(sendRequest, parkCode, exitSyncRequest);
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // Tags the reply with type 10, so P2cDownHandle can match it to the exit-sync task.
        this.p2cDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.出场数据同步.getCmdType());
    }

    @Override
    public ObjectResponse batchSend(String parkCode, Long parkId) {
        return null;
    }
}
