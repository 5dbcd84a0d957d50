/*
 * Builds P2c replies from the request they answer: each reply echoes the request's token and
 * message id, carries a result code and message, and, when the request has a cmd, names the reply
 * cmd with a "_resp" suffix. The overloads chain down to the three-argument returnResponse.
 */
package com.ellerix.datacenter.service.tool;

import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import com.ellerix.datacenter.enumeration.CodeEnum;

public class P2cResultTools {
    
    /**
     * Appended to the request cmd, so "open" becomes "open_resp".
     */
    public static final String CMD_SUFFIX = "_resp"; 
    
    public static <T> P2cBaseResponse returnSuccessResponse(P2cBaseRequest p2CBaseRequest, T data) {
        P2cBaseResponse<Object> objectP2cBaseResponse = returnSuccessResponse(p2CBaseRequest);
        objectP2cBaseResponse.setData(data);
        return objectP2cBaseResponse;
    }

    public static P2cBaseResponse returnSuccessResponse(P2cBaseRequest p2CBaseRequest) {
        return returnResponse(p2CBaseRequest, CodeEnum.成功.getCode());
    }

    public static P2cBaseResponse returnResponse(P2cBaseRequest p2CBaseRequest, Integer code) {
        // The message text is looked up from CodeEnum for the given code.
        return returnResponse(p2CBaseRequest, code, CodeEnum.getMsg(code));
    }

    public static P2cBaseResponse returnResponse(P2cBaseRequest p2CBaseRequest, Integer code, String msg) {
        P2cBaseResponse p2CBaseResponse = new P2cBaseResponse();
        p2CBaseResponse.setToken(p2CBaseRequest.getToken());
        
        // cmd 回复
        if (p2CBaseRequest.getCmd() != null) { 
            // Set only when the request carries a cmd; otherwise the reply's cmd stays unset.
            p2CBaseResponse.setCmd(p2CBaseRequest.getCmd() + CMD_SUFFIX);
        } 
        p2CBaseResponse.setMessageId(p2CBaseRequest.getMessageId());
        p2CBaseResponse.setCode(code);
        // Unlike P2rResultTools, the given msg replaces the CodeEnum text rather than being
        // appended to it.
        p2CBaseResponse.setMsg(msg);
        return p2CBaseResponse;
    }
}
