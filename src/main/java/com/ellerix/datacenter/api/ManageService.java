package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.CloseBrakeRequest;
import com.ellerix.datacenter.api.request.EnterRequest;
import com.ellerix.datacenter.api.request.ExitRequest;
import com.ellerix.datacenter.api.request.ModifyFeeRequest;
import com.ellerix.datacenter.api.request.OpenBrakeRequest;
import com.ellerix.datacenter.api.request.PullfeeRequest;
import com.ellerix.datacenter.api.request.VoiceReportRequest;
import com.ellerix.datacenter.api.response.PullfeeResponse;

/**
 * Fees come from Redis by order number or from the camera by transaction id, and both lookups take
 * a url and urlMethod. Only pullFee returns a typed PullfeeResponse. Close requests are marked as
 * requiring parkCode, aisleCode and recordType (1 entry, 2 exit). modifyCacheFee changes the fee
 * held locally or in cache.
 */
public interface ManageService {

    /**
     * 停车场直接根据计费规则获取临时费用
     *
     * @param orderNum  订单号
     * @param url
     * @param urlMethod
     * @return
     */
    ObjectResponse getCarInfoFromRedis(String orderNum, String url, Integer urlMethod);

    /**
     * 停车场根据计费规则拿摄像头费用
     *
     * @param transactionId 交易订单号
     * @param url
     * @param urlMethod
     * @return
     */
    ObjectResponse getCarInfoFromCamera(String transactionId, String url, Integer urlMethod);

    /**
     * 通知入场
     *
     * @param enterRequest
     * @return
     */
    ObjectResponse allowEnter(EnterRequest enterRequest);

    /**
     * 通知出场
     *
     * @param exitRequest
     * @return
     */
    ObjectResponse allowExit(ExitRequest exitRequest);

    /**
     * 自动缴费
     *
     * @param pullfeeRequest
     * @return
     */
    ObjectResponse<PullfeeResponse> pullFee(PullfeeRequest pullfeeRequest);

    /**
     * 语音上报
     *
     * @param voiceReportRequest
     * @return
     */
    ObjectResponse callVoiceReport(VoiceReportRequest voiceReportRequest);

    /**
     * 请求开闸
     * @param request
     * @return
     */
    ObjectResponse requestOpenBrake(OpenBrakeRequest request);

    /**
     * 请求关闸
     * @param request
     * @return
     */
    ObjectResponse requestCloseBrake(CloseBrakeRequest request);

    /**
     * 修改本地或缓存中的费用
     * @param request
     * @return
     */
    ObjectResponse modifyCacheFee(ModifyFeeRequest request);
}
