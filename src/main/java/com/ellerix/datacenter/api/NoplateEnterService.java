package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.NoplateEnterRequest;

/**
 * 无牌车进场
 */
public interface NoplateEnterService {

    /**
     * 无牌车进场通知接口
     *  @param request 消息体
     * @return
     */
    ObjectResponse noplateEnter(NoplateEnterRequest request);

}
