package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.QueryFeeRequest;

/**
 * 查询收费
 */
public interface QueryFeeService {

    /**
     * 查询收费金额
     *
     * @param request 消息体
     * @return
     */
    ObjectResponse queryFee(QueryFeeRequest request);

}
