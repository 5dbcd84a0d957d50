/*
 * Compares the vehicles a park's cameras report as on site with cloud orders, and returns those
 * for which no in-park order lookup succeeds. The park is resolved by code and the camera query
 * runs through QueryInparkServiceImpl. Each reported plate is then checked against OrderService.
 */
package com.ellerix.datacenter.service.down.p2c.impl;

import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.domain.response.p2c.QueryInparkResponse;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 在场车辆核对：查询相机中的在场车辆，返回云端没有在场订单的车辆
 */
@Service
public class VehicleCheckServiceImpl {

    @Autowired
    private ParkService parkService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private QueryInparkServiceImpl queryInparkService;

    public ObjectResponse<List<QueryInparkResponse>> check(String parkCode) {
        ObjectResponse<Park> byParkCode = parkService.findByParkCode(parkCode);
        ResponseUtils.notError(byParkCode);
        ObjectResponse<List<QueryInparkResponse>> inparkResponse = queryInparkService.execute(byParkCode.getData().getId(), parkCode, null);
        // A failed camera query is returned as is, so no order lookups run.
        if (!ResultTools.isSuccess(inparkResponse)) {
            return inparkResponse;
        }
        // One findInPark call is made per reported vehicle; if the cameras report three plates and
        // two have in-park orders, the list holds the third.
        List<QueryInparkResponse> unmatched = inparkResponse.getData().stream()
                .filter(vo -> !ResultTools.isSuccess(orderService.findInPark(vo.getPlateNum(), parkCode)))
                .collect(Collectors.toList());
        return ResponseUtils.returnSuccessResponse(unmatched);
    }
}
