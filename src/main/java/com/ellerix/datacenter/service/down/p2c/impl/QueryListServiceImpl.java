/*
 * Handles the list-data query command for parks: it builds a QueryListRequest from a data type and
 * plate number, sends it down, and polls the cache for each reply by message id. execute sends the
 * request to the whole park and gathers one parsed QueryListResponse per replying device.
 * queryByDeviceNo sends it to one device and waits longer when the type is 月卡. dealResponse passes
 * incoming device replies to P2cDownHandle under the same command type, so the polling methods can
 * find them later.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.QueryListRequest;
import com.ellerix.datacenter.domain.response.p2c.QueryListResponse;
import com.ellerix.datacenter.enumeration.P2cDownCmdEnum;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.Message;
import com.ellerix.datacenter.service.down.p2c.ResponseService;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.P2cDownHandle;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 名单控制结果查询
 * 
 */
@Service("p2cQueryListServiceImpl")
public class QueryListServiceImpl extends AbstractService implements ResponseService {

    @Autowired
    private P2cDownHandle p2CDownHandle;

    @Autowired
    private CacheHandle cacheHandle;

    /**
     * 名单数据控制结果查询
     *@param parkId
     * @param parkCode
     * @param dataType 数据类型 1:黑名单, 2:白名单, 3:车位预约, 4:特殊车辆, 5:月卡, 6:车位管理
     * @param plateNum 车牌号码
     * @return
*/
    public ObjectResponse execute(Long parkId, String parkCode, Integer dataType, String plateNum){

        QueryListRequest queryListRequest = new QueryListRequest();
        queryListRequest.setDataType(dataType);
        queryListRequest.setPlateNum(plateNum);

        Message message = new Message(parkId,
            P2cDownCmdEnum.名单数据查询.getCmdType(), queryListRequest);
        // send2Park gives one message id per device it sent to. A null array and an array with a
        // null first id are reported differently.
        String[] messageIdArr = p2CDownHandle.send2Park(parkCode, message);
        // The non-null test must come first, because indexing a null array would throw before the
        // 3003 branch is reached.
        if (messageIdArr!=null && messageIdArr[0] == null){
            return ResponseUtils.returnErrorResponse("500");
        }
        if (messageIdArr == null){
            return ResponseUtils.returnErrorResponse("3003");
        }
        List<QueryListResponse> list = new ArrayList<>();
        for (String messageId : messageIdArr) {
            // Each id is polled in turn with a wait value of 4000, so the total wait grows with
            // the number of devices.
            String json = (String) cacheHandle.getDataFromRedis(messageId, 4000L);
            // SUCCESS and NODATA are marker strings rather than JSON, so they are skipped. Only
            // other non-null replies are parsed.
            if (json!=null && !"SUCCESS".equals(json) && !"NODATA".equals(json)) {
                //j转换为bean
                list.add(DataChangeTools.gson2bean(json,QueryListResponse.class));
            }
        }
        // The list is never null here. An empty list means no device returned data, which gives
        // 404.
        if (list!=null && list.size()>0){
            return ResponseUtils.returnSuccessResponse(list);
        }else {
            return ResponseUtils.returnErrorResponse("404");
        }
    }

    /**
     * 名单控制结果查询
     * @param parkId
     * @param parkCode
     * @param dataType 数据类型 1:黑名单, 2:白名单, 3:车位预约, 4:特殊车辆, 5:月卡, 6:车位管理
     * @param plateNum 车牌号码
     * @param deviceNo 设备id 如果发送给指定通道 必传
     * @return
     */
    public ObjectResponse queryByDeviceNo(Long parkId, String parkCode, Integer dataType, String plateNum, String deviceNo) {
        QueryListRequest queryListRequest = new QueryListRequest();
        queryListRequest.setDataType(dataType);
        queryListRequest.setPlateNum(plateNum);

        Message message = new Message(parkId,
            P2cDownCmdEnum.名单数据查询.getCmdType(), queryListRequest);
        // Here a single device is addressed by deviceNo, so there is one message id, or null if
        // sending failed.
        String messageId = p2CDownHandle.send(parkCode, deviceNo, message);
        if (messageId == null){
            return ResponseUtils.returnErrorResponse("3003");
        }
        long timeOut = 4000;
        // Month-card queries get 6000 instead of the default 4000 as their cache wait value.
        if (dataType == QueryListRequest.DataType.月卡.getVal()){
            timeOut = 6000;
        }
        String json = (String) cacheHandle.getDataFromRedis(messageId, timeOut);
        // A real JSON reply gives success, NODATA gives 404, and both a null reply and a bare
        // SUCCESS marker give 3003.
        if (json!=null && !"SUCCESS".equals(json) && !"NODATA".equals(json)){
            //j转换为bean
            return ResponseUtils.returnSuccessResponse(DataChangeTools.gson2bean(json,QueryListResponse.class));
        }else if ("NODATA".equals(json)){
            return ResponseUtils.returnErrorResponse("404");
        }else {
            return ResponseUtils.returnErrorResponse("3003");
        }
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        // The device reply is filed under the list-query command type for this park. This is what
        // the cache polling in the methods above depends on.
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.名单数据查询.getCmdType());
    }

}
