/*
 * Base for services: each subclass gets a logger named after its runtime class and a
 * response-command suffix, and a parameter check that throws ResponseBodyException with code "400"
 * when Validator rejects the object.
 */
package com.ellerix.datacenter.service;

import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.commonbase.validator.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractService {
    /**
     * 日志对象
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * 服务响应后缀
     */
    public static final String CMD_SUFFIX = "_resp";

    /**
     * 验证表单参数
     *
     * @param obj
     */
    protected void verifyParams(Object obj) {
        if (!Validator.validate(obj)) throw new ResponseBodyException("400", "检验参数未通过");
    }
}
