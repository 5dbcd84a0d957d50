/*
 * Declares issuing a payment QR code from a DownPayCodeRequest, with the operator account passed
 * separately and the result returned as a String.
 */
package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.DownPayCodeRequest;

public interface IDownPncPayCodeService {

    /**
     * 下发支付二维码
     * @param downPayCodeRequest
     * @return 下发结果
     */
    ObjectResponse<String> downPayCode(DownPayCodeRequest downPayCodeRequest, String operAccount);

}
