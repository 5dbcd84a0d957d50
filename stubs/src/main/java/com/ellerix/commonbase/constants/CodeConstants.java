/** Stand-in for the maker's common library (com.ellerix.commonbase): messages of the response codes. */
package com.ellerix.commonbase.constants;

import java.util.Map;

public class CodeConstants {
    private static final Map<String, String> NAMES = Map.ofEntries(
            Map.entry("200", "成功"), Map.entry("400", "参数错误"), Map.entry("401", "认证失败"),
            Map.entry("402", "操作失败"), Map.entry("404", "数据不存在"), Map.entry("405", "重复请求"),
            Map.entry("406", "无需处理"), Map.entry("407", "延迟处理"), Map.entry("500", "服务器异常"),
            Map.entry("3001", "查询费用失败"), Map.entry("3002", "指令下发失败"), Map.entry("3003", "设备未连接"),
            Map.entry("3004", "车辆已离场"));

    public static String getName(String code) {
        return NAMES.getOrDefault(code, "未知错误");
    }
}
