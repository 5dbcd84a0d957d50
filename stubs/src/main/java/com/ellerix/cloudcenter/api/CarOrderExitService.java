/** Stand-in for the parking cloud (com.ellerix.cloudcenter): closes an order when a vehicle leaves. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.Map;

public interface CarOrderExitService {

    /** data: orderNum, isFull (the park still has no free space) */
    ObjectResponse<Map<String, Object>> exit(CarExitRequest request);

    /** an exit with an odd status (values of OrderOddStatusEnum) */
    ObjectResponse<Map<String, Object>> exceptionExit(CarExitRequest request, Integer oddStatus);

    void sendWebsocketMessage(CarExitRequest request, String status, Integer openFlag, Integer payFlag);
}
