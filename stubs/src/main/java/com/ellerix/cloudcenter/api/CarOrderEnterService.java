/** Stand-in for the parking cloud (com.ellerix.cloudcenter): opens an order when a vehicle enters. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.Map;

public interface CarOrderEnterService {

    /** data: orderNum, isFull (the park has no free space left) */
    ObjectResponse<Map<String, Object>> enter(CarEnterRequest request);

    void sendWebsocketMessage(CarEnterRequest request, Integer openFlag);
}
