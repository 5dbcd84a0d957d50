/** Stand-in for the maker's common library (com.ellerix.commonbase): checks and builds responses. */
package com.ellerix.commonbase;

import com.alibaba.fastjson.JSON;
import com.ellerix.commonbase.constants.CodeConstants;
import com.ellerix.commonbase.constants.CodeConstantsEnum;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;

public class ResultTools {

    public static boolean isSuccess(ObjectResponse<?> response) {
        return response != null && "200".equals(response.getCode());
    }

    /** Whether a response in JSON text is a success. */
    public static boolean isSuccess(String json) {
        try {
            return isSuccess(getObjectResponse(json));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static ObjectResponse getObjectResponse(String json) {
        return JSON.parseObject(json, ObjectResponse.class);
    }

    public static <T> ObjectResponse<T> success() {
        return ResponseUtils.returnSuccessResponse();
    }

    public static <T> ObjectResponse<T> fail(String code, String msg) {
        return ResponseUtils.returnErrorResponse(code, msg);
    }

    public static <T> ObjectResponse<T> fail(CodeConstantsEnum codeEnum) {
        return fail(codeEnum.getCode(), CodeConstants.getName(codeEnum.getCode()));
    }

    /** A response as JSON text. */
    public static String setResponse(String code, String msg) {
        return setResponse(code, msg, null);
    }

    public static String setResponse(String code, String msg, Object data) {
        return JSON.toJSONString(new ObjectResponse<>(code, msg, data));
    }
}
