/** Stand-in for the maker's common library (com.ellerix.commonbase): MD5 signs. The sign is MD5 (upper-case hex) of the bean's
 * non-empty properties except "sign", sorted by name, joined as k1=v1&k2=v2&...&key=SECRET (objects as JSON). */
package com.ellerix.commonbase;

import cn.hutool.crypto.SecureUtil;
import com.alibaba.fastjson.JSON;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.TreeMap;

public class SignTools {

    public static String sign(Object bean, String key) throws IllegalAccessException, IntrospectionException, InvocationTargetException {
        Map<String, Object> sorted = new TreeMap<>();
        for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
            if (p.getReadMethod() == null || "sign".equals(p.getName())) {
                continue;
            }
            Object v = p.getReadMethod().invoke(bean);
            if (v != null && !"".equals(v)) {
                sorted.put(p.getName(), v instanceof String || v instanceof Number || v instanceof Boolean ? v : JSON.toJSONString(v));
            }
        }
        StringBuilder sb = new StringBuilder();
        sorted.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        return SecureUtil.md5(sb.append("key=").append(key).toString()).toUpperCase();
    }

    /** Whether the bean's "sign" property matches its sign with the key. */
    public static boolean verifyMD5Sign(Object bean, String key) {
        try {
            Object given = bean.getClass().getMethod("getSign").invoke(bean);
            return given != null && given.toString().equalsIgnoreCase(sign(bean, key));
        } catch (Exception e) {
            return false;
        }
    }
}
