/*
 * Pushes a changed unpaid parking fee for one vehicle down to its park and returns the park's
 * answer. execute copies the plate, new unpaid price and channel from UpdateFeeVo, converts the
 * order number to the park's order id and resolves the park code. It then sends the
 * ModifyFeeRequest through DownHandle and reads the data stored in Redis under the returned
 * messageId within the common timeout.
 */
package com.ellerix.datacenter.service.down.pnc.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.constant.DCTimeOutConstants;
import com.ellerix.datacenter.domain.request.pnc.ModifyFeeRequest;
import com.ellerix.datacenter.domain.vo.UpdateFeeVo;
import com.ellerix.datacenter.enumeration.DownServiceEnum;
import com.ellerix.datacenter.service.handle.DownHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ModifyFeeServiceImpl{


    @Autowired
    private DownHandle downHandle;//下发消息的类
    @Autowired
    private PublicHandle publicHandle;
    @Autowired
    private ParkService parkService;




    public ObjectResponse execute(UpdateFeeVo updateFeeVo) {
        ModifyFeeRequest modifyFeeRequest = new ModifyFeeRequest();
        modifyFeeRequest.setPlateNum(updateFeeVo.getPlateNum());
        modifyFeeRequest.setNewUnpayPrice(updateFeeVo.getNewUnpayPrice());
        modifyFeeRequest.setChannelId(updateFeeVo.getChannelId());

        String orderNum = updateFeeVo.getOrderNum();
        //转换id
        String orderId = publicHandle.convert2OrderId(updateFeeVo.getParkId(), orderNum);
        modifyFeeRequest.setOrderId(orderId);

        ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(updateFeeVo.getParkId());
        ResponseUtils.notError(parkObjectResponse);
        Park park = parkObjectResponse.getData();
        //下发消息
        String messageId = downHandle.signAndSend(park.getParkCode(), DownServiceEnum.修改停车费用.getServiceName(), modifyFeeRequest,null);
        // A null messageId means the send failed, so the method returns 3003 without reading
        // Redis.
        if (messageId == null) {
            return ResponseUtils.returnErrorResponse("3003");
        }

        // A successful Redis result is returned as it is; any non-success result also becomes
        // 3003.
        ObjectResponse<String> objectResponse = publicHandle.getDataFromRedis(messageId, DCTimeOutConstants.COMMONE_TIMEOUT,  true);
        if(ResultTools.isSuccess(objectResponse)){
            return objectResponse;
        }
        return ResponseUtils.returnErrorResponse("3003");
    }
}
