/** Stand-in for the maker's common library (com.ellerix.commonbase): converts beans, maps and JSON through fastjson. */
package com.ellerix.commonbase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataChangeTools {

    public static String bean2gson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T gson2bean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> gson2List(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static Map<String, Object> json2Map(String json) {
        return JSON.parseObject(json);
    }

    /** Values as text; nested objects as their JSON. */
    public static Map<String, String> json2MapString(String json) {
        Map<String, String> map = new HashMap<>();
        JSONObject obj = JSON.parseObject(json);
        obj.forEach((k, v) -> map.put(k, v == null ? null : v instanceof String ? (String) v : JSON.toJSONString(v)));
        return map;
    }

    /** A bean, map or JSON text converted to the given class. */
    public static <T> T convert2bean(Object obj, Class<T> clazz) {
        return JSON.parseObject(obj instanceof String ? (String) obj : JSON.toJSONString(obj), clazz);
    }
}
