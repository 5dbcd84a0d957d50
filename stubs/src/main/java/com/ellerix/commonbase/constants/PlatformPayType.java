/** Stand-in for the maker's common library (com.ellerix.commonbase): pay platform code configured for a park group. */
package com.ellerix.commonbase.constants;

public enum PlatformPayType {
    WX_ALI_PAY("1"), CCB_PAY("2"), ABC_PAY("3"), YZ_PAY("4"), PARKING_PAY("5"), GS_PAY("6");

    private final String code;

    PlatformPayType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
