/*
 * Single-method contract: callers pass an LssueRequest to Lssue and get back an untyped
 * ObjectResponse.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.LssueRequest;

public interface ConfigLssueService {

    /**
     * 车道控制指令
     *
     * @param request
     * @return
     */
    ObjectResponse Lssue(LssueRequest request);

}
