/*
 * Single send method taking a SendRequest; unlike the typed services, its ObjectResponse declares
 * no generic payload type.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.SendRequest;

public interface SendService {


    /**
     * 下发请求
     *
     * @param sendRequest
     * @return
     */
    ObjectResponse send(SendRequest sendRequest);


}
