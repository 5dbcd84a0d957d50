/*
 * Maps integer gate action codes to string keys, with enter actions at 1 to 3 and exit actions at
 * 11 to 14; the static getKey(Integer) finds the key for a code.
 */
package com.ellerix.datacenter.enumeration;

public enum KeyValueEnum {

    入场开闸(1, "enter_open"),
    入场关闸(2, "enter_close"),
    入场空白无功能(3, "blank"),

    出场现金收费开闸(11, "exit_money_open"),
    出场其他开闸(12, "exit_open"),
    出场关闸(13, "exit_close"),
    出场空白无功能(14, "blank");


    private Integer val;
    private String key;


    private KeyValueEnum(Integer val, String key) {
        this.val = val;
        this.key = key;
    }

    /**
     * Prints enter_open, the key for code 1.
     */
    public static void main(String[] args) {
        System.out.println(getKey(1));
    }

    /**
     * Returns the key of the first constant whose val equals the argument, e.g. 13 gives
     * exit_close; keys are not unique, since 3 and 14 both give blank. An unmatched code returns
     * an empty string, and a null code throws NullPointerException.
     */
    public static String getKey(Integer val) {
        for (KeyValueEnum codeEnum : values()) {
            if (val.equals(codeEnum.getVal())) {
                return codeEnum.getKey();
            }
        }
        return "";
    }


    public Integer getVal() {
        return val;
    }


    public String getKey() {
        return key;
    }

}
