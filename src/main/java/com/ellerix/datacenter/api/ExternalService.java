package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.PrepayReportRequest;

/**
 * 外部通用接口
 */
public interface ExternalService {

    /**
     * 预支付状态上报
     * @param request 消息体
     * @return
     */
    ObjectResponse prepayReport(PrepayReportRequest request);
}
