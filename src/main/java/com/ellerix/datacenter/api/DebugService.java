package com.ellerix.datacenter.api;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.request.BarriergateOperRequest;
import com.ellerix.datacenter.api.request.EnterDebugRequest;
import com.ellerix.datacenter.api.request.ExitDebugRequest;
import com.ellerix.datacenter.api.request.PayDebugRequest;
import com.ellerix.datacenter.api.request.ShowSayDebugRequest;

/**
 * Debug triggers for entry, exit, payment and content publishing, plus direct gate operation. For
 * gate operation, BarriergateOperRequest type 1 opens and 2 closes; every method returns an
 * untyped ObjectResponse.
 */
public interface DebugService {

    /**
     * 进场调试
     * @param request
     * @return
     */
    ObjectResponse enterDebug(EnterDebugRequest request);

    /**
     * 出场调试
     * @param request
     * @return
     */
    ObjectResponse exitDebug(ExitDebugRequest request);

    /**
     * 支付调试
     * @param request
     * @return
     */
    ObjectResponse payDebug(PayDebugRequest request);

    /**
     * 内容发布调试
     * @param request
     * @return
     */
    ObjectResponse showSayDebug(ShowSayDebugRequest request);

    /**
     * 道闸设备操作
     * @param request
     * @return
     */
    ObjectResponse barriergateOper(BarriergateOperRequest request);
}
