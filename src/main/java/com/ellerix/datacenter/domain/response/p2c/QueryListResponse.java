/*
 * Pairs an Integer type tag with a payload of any type T; nothing here ties the tag to the
 * payload's actual type.
 */
package com.ellerix.datacenter.domain.response.p2c;

import java.io.Serializable;

/**
 * 类描述：请求中心端返回信息
 *
 */
public class QueryListResponse<T> implements Serializable{
	private Integer dataType;
	//自定义对象
	private T details;
	
	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}
	public void setDetails(T details) {
		this.details = details;
	}
	
	public Integer getDataType() {
		return dataType;
	}
	
	public T getDetails() {
		return details;
	}

	@Override
	public String toString() {
		// The payload is printed through its own toString, or as "null" when unset.
		return "QueryListResponse(dataType=" + this.getDataType() + ", details=" + this.getDetails() + ")";
	}
}
