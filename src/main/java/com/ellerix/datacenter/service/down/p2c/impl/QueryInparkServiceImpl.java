/*
 * Asks park devices for in-park vehicle records by plate. The request goes down through
 * P2cDownHandle, then each reply is read from Redis through CacheHandle, keyed by message id.
 * execute sends to the whole park and merges every device's reply, while queryByDeviceNo asks a
 * single device. dealResponse hands incoming replies to P2cDownHandle under the same command type.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.domain.request.p2c.QueryInparkRequest;
import com.ellerix.datacenter.domain.response.p2c.QueryInparkResponse;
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

@Service("p2cQueryInparkServiceImpl")
public class QueryInparkServiceImpl extends AbstractService implements ResponseService {

    @Autowired
    private P2cDownHandle p2CDownHandle;
    @Autowired
    private CacheHandle cacheHandle;

    public ObjectResponse<List<QueryInparkResponse>> execute(Long parkId, String parkCode, String plateNum) {
        QueryInparkRequest queryInparkRequest = new QueryInparkRequest();
        queryInparkRequest.setPlateNum(plateNum);
        Message message = new Message(parkId, P2cDownCmdEnum.在场车辆查询.getCmdType(), queryInparkRequest);
        // One message id per target device; a null array means nothing was sent.
        String[] messageIdArr = p2CDownHandle.send2Park(parkCode, message);
		// Only the first entry is checked: a null there gives 500, while a null array gives 3003.
		if(messageIdArr !=null && messageIdArr[0]==null) {
			return ResponseUtils.returnErrorResponse("500");
		}
        if(messageIdArr == null){
            return ResponseUtils.returnErrorResponse("3003");
        }
        List<QueryInparkResponse> list = new ArrayList<>();
        String json;
        for (String messageId : messageIdArr) {
            // Each id is read in turn with a wait argument of 5000 before moving to the next
            // device.
            json = (String) cacheHandle.getDataFromRedis(messageId, 5000);
            // Null replies and the "SUCCESS" and "NODATA" markers are skipped; any other value is
            // parsed as a JSON list and merged.
            if(json != null && !"SUCCESS".equals(json) && !"NODATA".equals(json)){
                list.addAll(DataChangeTools.gson2List(json, QueryInparkResponse.class));
            }
        }

        if(list != null && list.size()>0){
            return ResponseUtils.returnSuccessResponse(list);
        }
        // 404 when no device returned records, including when every read came back null.
        return ResponseUtils.returnErrorResponse("404");
    }

    public ObjectResponse queryByDeviceNo(Long parkId, String parkCode, String plateNum, String serialNumber) {
        QueryInparkRequest queryInparkRequest = new QueryInparkRequest();
        queryInparkRequest.setPlateNum(plateNum);
        Message message = new Message(parkId, P2cDownCmdEnum.在场车辆查询.getCmdType(), queryInparkRequest);
        // A single device is asked; a null message id gives 3003.
        String messageId = p2CDownHandle.send(parkCode, serialNumber, message);
        if(messageId == null){
            return ResponseUtils.returnErrorResponse("3003");
        }
        // Shorter wait argument of 4000; a null reply or a marker value gives 3003 here, unlike
        // the 404 from execute.
        String json = (String) cacheHandle.getDataFromRedis(messageId, 4000);
        if(json != null && !"SUCCESS".equals(json) && !"NODATA".equals(json)){
            return ResponseUtils.returnSuccessResponse(DataChangeTools.gson2List(json, QueryInparkResponse.class));
        }
        return ResponseUtils.returnErrorResponse("3003");
    }

    @Override
    public void dealResponse(P2cBaseResponse p2CBaseResponse, Long parkId, String parkCode, String deviceNo) {
        p2CDownHandle.dealResponse(p2CBaseResponse, parkId, P2cDownCmdEnum.在场车辆查询.getCmdType());
    }
}
