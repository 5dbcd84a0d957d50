/*
 * Builds P2r replies that echo the request's token and message id and carry a result code with its
 * CodeEnum message; no cmd is set. The success overloads use the CodeEnum.成功 code and can attach a
 * data payload.
 */
package com.ellerix.datacenter.service.tool;

import com.ellerix.datacenter.api.request.p2c.P2rBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2rBaseResponse;
import com.ellerix.datacenter.enumeration.CodeEnum;

public class P2rResultTools {

    /**
     * Sets the payload on the success response built by the one-argument overload.
     */
    public static <T> P2rBaseResponse returnSuccessResponse(P2rBaseRequest p2rBaseRequest, T data) {
        P2rBaseResponse<Object> objectP2cBaseResponse = returnSuccessResponse(p2rBaseRequest);
        objectP2cBaseResponse.setData(data);
        return objectP2cBaseResponse;
    }

    public static P2rBaseResponse returnSuccessResponse(P2rBaseRequest p2rBaseRequest) {
        return returnResponse(p2rBaseRequest, CodeEnum.成功.getCode());
    }

    public static P2rBaseResponse returnResponse(P2rBaseRequest p2rBaseRequest, Integer code) {
        P2rBaseResponse p2rBaseResponse = new P2rBaseResponse();
        p2rBaseResponse.setToken(p2rBaseRequest.getToken());
        p2rBaseResponse.setMessageId(p2rBaseRequest.getMessageId());
        p2rBaseResponse.setCode(code);
        p2rBaseResponse.setMsg(CodeEnum.getMsg(code));
        return p2rBaseResponse;
    }

    public static P2rBaseResponse returnResponse(P2rBaseRequest p2rBaseRequest, Integer code, String msg) {
        P2rBaseResponse p2rBaseResponse = new P2rBaseResponse();
        p2rBaseResponse.setToken(p2rBaseRequest.getToken());
        p2rBaseResponse.setMessageId(p2rBaseRequest.getMessageId());
        p2rBaseResponse.setCode(code);
        // The caller's msg is appended to the CodeEnum text after a comma: if that text were
        // "fail" and msg were "no plate", the reply message would read "fail,no plate".
        p2rBaseResponse.setMsg(CodeEnum.getMsg(code)+"," + msg);
        return p2rBaseResponse;
    }
}
