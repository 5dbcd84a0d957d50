/** Stand-in for the maker's common library (com.ellerix.commonbase): builds success/error responses. */
package com.ellerix.commonbase.util;

import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.constants.CodeConstants;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.exception.ResponseBodyException;

public class ResponseUtils {

    public static <T> ObjectResponse<T> returnSuccessResponse() {
        return returnSuccessResponse(null);
    }

    public static <T> ObjectResponse<T> returnSuccessResponse(T data) {
        return new ObjectResponse<>("200", CodeConstants.getName("200"), data);
    }

    public static <T> ObjectResponse<T> returnErrorResponse(String code) {
        return returnErrorResponse(code, CodeConstants.getName(code));
    }

    public static <T> ObjectResponse<T> returnErrorResponse(String code, String msg) {
        return new ObjectResponse<>(code, msg);
    }

    public static <T> ObjectResponse<T> returnErrorResponse(String code, String msg, T data) {
        return new ObjectResponse<>(code, msg, data);
    }

    /** Throws the response's code and message unless it is a success. */
    public static void notError(ObjectResponse<?> response) {
        if (response == null) {
            throw new ResponseBodyException("500", CodeConstants.getName("500"));
        }
        if (!ResultTools.isSuccess(response)) {
            throw new ResponseBodyException(response.getCode(), response.getMsg());
        }
    }
}
