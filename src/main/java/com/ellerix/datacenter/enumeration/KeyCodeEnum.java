/*
 * Maps the constant names A to D onto the strings key1 to key4, and the static getKey finds the
 * string for a constant name.
 */
package com.ellerix.datacenter.enumeration;

public enum KeyCodeEnum {

    A("key1"),
    B("key2"),
    C("key3"),
    D("key4");

    private String key;


    private KeyCodeEnum(String key) {
        this.key = key;
    }

    /**
     * Compares the argument with each constant's name() exactly and case-sensitively, so "a" finds
     * nothing; an unknown name returns an empty string and a null name throws
     * NullPointerException.
     */
    public static String getKey(String name) {
        for (KeyCodeEnum codeEnum : values()) {
            if (name.equals(codeEnum.name())) {
                return codeEnum.getKey();
            }
        }
        return "";
    }


    public String getKey() {
        return key;
    }

}
