package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.OrderEnterRequest;

/**
 * 入场事件
 */
public interface OrderEnterService {

    /**
     * 占车位访客场景
     * @param request 消息体
     * @return
     */
    ObjectResponse orderEnter(OrderEnterRequest request);


}
