/** Stand-in for the maker's common library (com.ellerix.commonbase): business error carrying a response code. */
package com.ellerix.commonbase.exception;

public class ResponseBodyException extends RuntimeException {
    private final String errCode;

    public ResponseBodyException(String errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
