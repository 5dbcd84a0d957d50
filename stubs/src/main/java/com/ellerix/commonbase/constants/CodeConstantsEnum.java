/** Stand-in for the maker's common library (com.ellerix.commonbase): common error codes. */
package com.ellerix.commonbase.constants;

public enum CodeConstantsEnum {
    ERROR("500"), ERROR_400("400"), ERROR_401("401");

    private final String code;

    CodeConstantsEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
