/** Stand-in for the maker's common library (com.ellerix.commonbase): string checks. */
package com.ellerix.commonbase.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
