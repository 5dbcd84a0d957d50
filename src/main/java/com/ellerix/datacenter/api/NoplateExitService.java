package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.NoplateExitRequest;

/**
 * 无牌车出场
 */
public interface NoplateExitService {

    /**
     * 无牌车出场通知接口
     *
     * @param request 消息体
     * @return
     */
    ObjectResponse noplateExit(NoplateExitRequest request);
}
