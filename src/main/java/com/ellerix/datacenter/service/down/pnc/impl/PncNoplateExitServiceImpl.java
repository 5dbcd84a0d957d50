/*
 * Handles a request to let a vehicle without a plate leave a park, by sending an exit command to
 * the park's local system and waiting for its answer. It resolves the park from the park code and
 * finds the order, using the plate as an extra criterion only when no order number is given. The
 * exit message carries the order's local order number and the channel id, and the reply is read
 * back from Redis under the returned message id. An unknown park returns error 3002 directly. A
 * failed order lookup, a failed send or no successful reply from Redis triggers the gate-failure
 * alarm and then returns 3002.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.NoplateExitService;
import com.ellerix.datacenter.api.request.NoplateExitRequest;
import com.ellerix.datacenter.constant.DCTimeOutConstants;
import com.ellerix.datacenter.domain.request.pnc.PncNoplateExitRequest;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.service.AlarmService;
import com.ellerix.datacenter.service.handle.DownHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PncNoplateExitServiceImpl implements NoplateExitService {

    @Autowired
    private DownHandle downHandle;
    @Autowired
    private PublicHandle publicHandle;
    @Autowired
    private OrderService orderService;
    @Autowired
    private ParkService parkService;
    @Autowired
    private AlarmService alarmService;

    @Override
    public ObjectResponse noplateExit(NoplateExitRequest noplateExitRequest){
        String parkCode = noplateExitRequest.getParkCode();
        // The park code is cleared on the incoming request before copyProperties, so it is not
        // copied into the outgoing request; the local variable keeps it for the park lookup and
        // the alarm. This also changes the caller's request object.
        noplateExitRequest.setParkCode(null);
        PncNoplateExitRequest pncNoplateExitRequest = new PncNoplateExitRequest();
        BeanUtils.copyProperties(noplateExitRequest,pncNoplateExitRequest);
        //查询车场信息
        ObjectResponse<Park> parkObjectResponse = parkService.findByParkCode(parkCode);
        // The response's status is not checked here; only a null park is tested, and that case
        // returns 3002 without raising the alarm.
        Park park = parkObjectResponse.getData();
        if (park == null) {
            return ResponseUtils.returnErrorResponse("3002");
        }
        OrderInfo orderInfoParm = new OrderInfo();
        // The plate is used only when no order number is given; the order number is always set on
        // the query, even when it is null.
        if (noplateExitRequest.getOrderNum()==null){
            orderInfoParm.setPlateNum(pncNoplateExitRequest.getPlateNum());
        }

        orderInfoParm.setOrderNum(noplateExitRequest.getOrderNum());
        orderInfoParm.setParkId(park.getId());
        //查询订单数据

        ObjectResponse<OrderInfo> orderInfoObjectResponse = orderService.findByOrderInfo(orderInfoParm);
        if (ResultTools.isSuccess(orderInfoObjectResponse)){
            OrderInfo orderInfo = orderInfoObjectResponse.getData();
            //发送订单的局域网单号
            pncNoplateExitRequest.setOrderId(orderInfo.getLocalOrderNum());
            String messageId = downHandle.signAndSend(park.getId(), DownServiceEnum.无牌车离场.getServiceName(),
                    pncNoplateExitRequest, null, pncNoplateExitRequest.getChannelId());
            //获取redis中放行数据
            if (null != messageId) {
                // Waits up to NOPLATE_TIMEOUT for the reply stored under this message id; only a
                // successful result is returned to the caller.
                ObjectResponse<String> objectResponse = publicHandle.getDataFromRedis(messageId, DCTimeOutConstants.NOPLATE_TIMEOUT, true);
                if (ResultTools.isSuccess(objectResponse)) {
                    return objectResponse;
                }
            }
        }
        // 道闸失败播报
        alarmService.switchFailHandler(parkCode, park.getId(), noplateExitRequest.getChannelId());
        return  ResponseUtils.returnErrorResponse("3002");

    }


}
