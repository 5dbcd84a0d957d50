/*
 * Odd order status kinds, each mapped to an Integer value: 1 through 5, and 99 for other.
 */
package com.ellerix.datacenter.enumeration;

public enum OrderOddStatusEnum {
	未找到入场记录(1),
	缴费后未抬杆(2),
	非机动车辆放行(3),
	非正常出场(4),
	手动出场(5),
	其他(99);

	private Integer val;

	OrderOddStatusEnum(Integer val) {
		this.val = val;
	}

	public Integer getVal() {
		return this.val;
	}
}
