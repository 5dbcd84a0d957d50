/*
 * Single-method contract that takes a RemoteSwitchRequest from the api request package and answers
 * with an ObjectResponse typed to the p2c RemoteSwitchResponse.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.RemoteSwitchRequest;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;

public interface RemoteSwitchService {

    /**
     * 远程开关闸
     *
     * @param request
     * @return
     */
    ObjectResponse<RemoteSwitchResponse> remoteSwitch(RemoteSwitchRequest request);
}
