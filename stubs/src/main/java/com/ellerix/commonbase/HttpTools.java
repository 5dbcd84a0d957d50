/** Stand-in for the maker's common library (com.ellerix.commonbase): HTTP through hutool. */
package com.ellerix.commonbase;

import cn.hutool.http.HttpUtil;

public class HttpTools {

    /** POSTs JSON text and answers the response body. */
    public static String postJson(String url, String json) {
        return HttpUtil.post(url, json, 10000);
    }
}
