/*
 * Answers which vehicle is currently at an exit channel of a car park and, when available, the fee
 * already computed for it. The exit record is read from CacheHandle by park code and channel id.
 * On a cache miss, the park is looked up through ParkService and SoftTriggerServiceImpl is asked
 * to trigger once, and its data stands in as the exit record. Failures after a cache miss, and
 * unusable plates, are reported through AlarmServiceImpl.queryFeeFailHandler before an error is
 * returned.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.QueryExitPlateNumService;
import com.ellerix.datacenter.api.response.QueryExitPlateNumResponse;
import com.ellerix.datacenter.service.AbstractService;
import com.ellerix.datacenter.service.down.p2c.impl.SoftTriggerServiceImpl;
import com.ellerix.datacenter.service.handle.CacheHandle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QueryExitPlateNumServiceImpl extends AbstractService implements QueryExitPlateNumService {

    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private SoftTriggerServiceImpl softTriggerService;
    @Autowired
    private ParkService parkService;
    @Autowired
    private AlarmServiceImpl alarmService;

    @Override
    public ObjectResponse<QueryExitPlateNumResponse> query(String parkCode, String channelId) {

        // Both identifiers key every cache read and call below, so a missing one ends the request
        // with "400" before any lookup.
        if(!ToolsUtil.isNotNull(parkCode) || !ToolsUtil.isNotNull(channelId)){
            return ResponseUtils.returnErrorResponse("400");
        }

        //从缓存中查询出口车辆记录
        CarExitRequest exit = cacheHandle.getExit(parkCode, channelId);
        if(exit == null) {
            //未从缓存中查询到车辆记录，软触发一次，仍未获取到车辆信息则直接报错
            ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
            ResponseUtils.notError(byParkCode);

            // The park id from the lookup goes with the park code and channel; any code other than
            // "200" is returned to the caller unchanged, after one alarm report.
            ObjectResponse objectResponse = softTriggerService.execute(byParkCode.getData().getId(), parkCode, channelId, 2);
            if(!objectResponse.getCode().equals("200")) {
                logger.info("<查询出口当前车辆和费用信息> 疑似相机未识别，未从缓存中查询到车辆记录, parkCode:{}, channelId:{}",  parkCode,  channelId);
                //上报一次未识别
                alarmService.queryFeeFailHandler(parkCode, byParkCode.getData().getId(), channelId);
                return objectResponse;
            }

            // On success the trigger's data is taken as the exit record, so the rest of the method
            // treats cached and triggered records the same way.
            exit = (CarExitRequest) objectResponse.getData();
        }


        String orderNum = exit.getOrderNum();
        String plateNum = exit.getPlateNum();

        // This literal plate text marks a camera read with no recognized plate; it is rejected
        // with "404" before the emptiness checks below.
        if("未识别".equals(plateNum)) {
            logger.info("<查询出口当前车辆和费用信息> 未识别车牌返回, parkCode:{}, channelId:{}",  parkCode,  channelId);
            alarmService.queryFeeFailHandler(parkCode, exit.getParkId(), channelId);
            return ResponseUtils.returnErrorResponse("404");
        }

        if(!ToolsUtil.isNotNull(orderNum) || !ToolsUtil.isNotNull(plateNum) ){
            //订单号或车牌号为空，报错
            alarmService.queryFeeFailHandler(parkCode, exit.getParkId(), channelId);
            return ResponseUtils.returnErrorResponse("404");
        }

        QueryExitPlateNumResponse queryExitPlateNumResponse = new QueryExitPlateNumResponse();
        queryExitPlateNumResponse.setPlateNum(plateNum);
        queryExitPlateNumResponse.setOrderNum(orderNum);
        queryExitPlateNumResponse.setExitTime(exit.getExitTime());


        //从缓存中获取当前车辆对应的费用，此时plateNum肯定有值
        QueryOrderFeeResponse channelFee = cacheHandle.getChannelFee(parkCode, channelId);
        // The fee is cached per channel, not per vehicle, so it may belong to another car. Only an
        // exact plate match is attached. A mismatch is logged and the response goes out without a
        // fee, and a missing fee entry is skipped silently.
        if(channelFee != null && channelFee.getPlateNum().equals(plateNum)) {
            queryExitPlateNumResponse.setCacheFee(channelFee);
        } else if(channelFee != null) {
            logger.info("<查询出口当前车辆和费用信息> 出口车辆信息缓存中的车牌和出口费用信息缓存中的车牌号不同，前：{}，后：{}", plateNum, channelFee.getPlateNum());
        }

        return ResponseUtils.returnSuccessResponse(queryExitPlateNumResponse);
    }
}
