/*
 * Gives four order status constants the codes 1 to 4 and sets 其他 apart at 99, with each code read
 * through getVal.
 */
package com.ellerix.datacenter.enumeration;

/**
 * @ClassName: OrderOddStatusEnum
 * @Description: 自定义订单异常状态
 */
public enum OrderOddStatusEnum {

    未找到入场记录(1),
    缴费后未抬杆(2),
    非机动车辆放行(3),
    非正常出场(4),
    其他(99);

    private Integer val;

    private OrderOddStatusEnum(Integer val) {
        this.val = val;
    }

    public Integer getVal() {
        return val;
    }

}
