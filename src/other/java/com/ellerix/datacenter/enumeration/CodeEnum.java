/*
 * Pairs numeric response codes with their message texts; the static getMsg(Integer) finds the
 * message for a code.
 */
package com.ellerix.datacenter.enumeration;

/**
 * @Description: 返回码枚举
 */
public enum CodeEnum {

    /**
     * Each code appears once, so a lookup by code matches at most one constant; the message for
     * 400, 缺失参数/格式不正确, differs from its constant name.
     */
    成功(200, "成功"), 服务器异常(500, "服务器异常"), 缺失参数(400, "缺失参数/格式不正确"), 认证失败(401, "认证失败"), 非法参数(402,
            "非法参数"), 请求方式错误(403, "请求方式错误"), 请求重复(405, "请求重复"), 请求资源不存在(404, "请求资源不存在");

    private Integer code;
    private String msg;

    private CodeEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Scans the constants with equals, so a boxed 500 matches 服务器异常; an unknown code returns an
     * empty string and a null code throws NullPointerException.
     */
    public static String getMsg(Integer code) {
        for (CodeEnum codeEnum : values()) {
            if (code.equals(codeEnum.getCode())) {
                return codeEnum.getMsg();
            }
        }
        return "";
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
