package com.ellerix.datacenter.base;

import java.io.Serializable;

/**
 * @Description: 请求报文父体
 */
public abstract class Request implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 按标准版本构建请求报文，默认返回自身
   * @param version 标准版本
   * @return 请求报文
   */
  public Request buildByVersion(String version) {
    // Returns the same instance, not a copy, whatever the version.
    return this;
  }
}
