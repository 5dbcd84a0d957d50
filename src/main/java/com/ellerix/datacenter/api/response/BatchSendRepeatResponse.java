package com.ellerix.datacenter.api.response;

import lombok.Data;

import java.io.Serializable;

/**
 * 批量下发重复请求响应
 */
@Data
public class BatchSendRepeatResponse implements Serializable {

}
