/*
 * Declares one entry point taking a raw OpenBaseRequest, whose serviceName and bizContent name the
 * target service and carry its data.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.OpenBaseRequest;

public interface IPhp2DataService {

    /**
     *  PHP服务转发数据
     * @param baseRequest
     * @return ObjectResponse
     */
    ObjectResponse execute(OpenBaseRequest baseRequest);
}
