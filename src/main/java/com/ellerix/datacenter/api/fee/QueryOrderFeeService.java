package com.ellerix.datacenter.api.fee;

import com.ellerix.cloudcenter.api.request.QueryOrderFeeRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.commonbase.domain.response.ObjectResponse;

/**
 * 查询实时停车费API
 */
public interface QueryOrderFeeService {

    /**
     * 查询实时停车费
     */
    ObjectResponse<QueryOrderFeeResponse> queryOrderFee(QueryOrderFeeRequest req);

}
