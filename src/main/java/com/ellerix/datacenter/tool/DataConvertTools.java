/*
 * Parses an ampersand-joined string of key=value pairs into a new HashMap.
 */
package com.ellerix.datacenter.tool;

import java.util.HashMap;
import java.util.Map;

public class DataConvertTools {

    /**
     *
     * @param paraLink 例key1=value1&key2=value2
     * @return 键值对，仅保留恰好含一个"="的项
     */
    public static  Map<String, String> convert2Map(String paraLink) {
        Map<String, String> keyValMap = new HashMap<>();
        // A null input throws NullPointerException here; an empty input splits into one empty
        // item, which has no "=" and so gives an empty map.
        String[] split = paraLink.split("&");
        for (String keyValStr : split) {
            // The limit -1 keeps trailing empty parts, so "a=" yields key a with an empty value,
            // while "a" and "a=b=c" are dropped.
            String[] keyValArr = keyValStr.split("=", -1);
            if (keyValArr.length == 2) {
                // A repeated key keeps the value from its last occurrence.
                keyValMap.put(keyValArr[0], keyValArr[1]);
            }
        }

        return keyValMap;

    }
}
