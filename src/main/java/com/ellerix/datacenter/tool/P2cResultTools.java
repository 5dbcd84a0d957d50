/*
 * Builds reply envelopes for requests: the token and message id are copied from the request,
 * "_resp" is appended to its command, and the message text is looked up in CodeEnum from the code.
 */
package com.ellerix.datacenter.tool;

import com.ellerix.datacenter.enumeration.CodeEnum;
import com.ellerix.datacenter.vo.P2cBaseRequest;
import com.ellerix.datacenter.vo.P2cBaseResponse;

public class P2cResultTools {
  public static final String CMD_SUFFIX = "_resp";

  public static <T> P2cBaseResponse returnSuccessResponse(P2cBaseRequest p2cBaseRequest, T obj) {
    P2cBaseResponse<Object> resultData = returnSuccessResponse(p2cBaseRequest);
    // The payload is attached only after the overload below has built the envelope.
    resultData.setData(obj);
    return resultData;
  }

  public static P2cBaseResponse returnSuccessResponse(P2cBaseRequest p2cBaseRequest) {
    return returnResponse(p2cBaseRequest, CodeEnum.成功.getCode());
  }

  public static P2cBaseResponse returnResponse(P2cBaseRequest p2cBaseRequest, Integer code) {
    P2cBaseResponse result = new P2cBaseResponse<>();
    result.setToken(p2cBaseRequest.getToken());
    // A null command becomes "null_resp", because string concatenation does not throw on null.
    result.setCmd(p2cBaseRequest.getCmd() + CMD_SUFFIX);
    result.setMessageId(p2cBaseRequest.getMessageId());
    result.setCode(code);
    result.setMsg(CodeEnum.getMsg(code));
    return result;
  }

}
