package com.ellerix.datacenter.api.fee;

import com.ellerix.cloudcenter.api.request.TestFeeRequest;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.Map;

/**
 *
 * @description: 模拟计费
 */
public interface TestFeeService {

    /**
     * 模拟计费
     */
    ObjectResponse<Map<String,Object>> testFee(TestFeeRequest req);
}
