package com.ellerix.datacenter.api.response.p2c;

import java.io.Serializable;

/**
 * 设备注册响应包对象
 */
public class RegisterDeviceResponse implements Serializable {

}
