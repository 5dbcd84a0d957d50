package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.BizBatchSendRequest;
import com.ellerix.datacenter.api.request.BizComparisonRequest;

/**
 * 停车场运维
 */
public interface BizOperService {

    /**
     * 设备比对
     *
     * @param request
     * @return
     */
    ObjectResponse comparison(BizComparisonRequest request);

    /**
     * 绑定批量下发
     *
     * @param request
     * @return
     */
    ObjectResponse batchSend(BizBatchSendRequest request);

}
