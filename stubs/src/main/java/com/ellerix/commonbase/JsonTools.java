/** Stand-in for the maker's common library (com.ellerix.commonbase): JSON through fastjson. */
package com.ellerix.commonbase;

import com.alibaba.fastjson.JSON;

public class JsonTools {

    public static <T> T toBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String toString(Object obj) {
        return JSON.toJSONString(obj);
    }
}
