package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.LocalReconciliationRequest;

/**
 * 数据对账
 */
public interface ReconciliationService {

    /**
     * 同步对账数据
     *
     * @param request 消息体
     * @return
     */
    ObjectResponse execute(LocalReconciliationRequest request);

}
