/*
 * Holds a car-owner discount entry for comparison: type name, plate, validity period, discount
 * type and value, and billing code. The date accessors take the place of Lombok's and keep only
 * the first 10 characters of each date.
 */
package com.ellerix.datacenter.domain.vo.biz;

import lombok.Data;

@Data
public class VipCompareVo {

    /**
     * 车主优惠名单ID
     */
    private Long vipId;

    /**
     * 车主类型名称
     */
    private String vipTypeName;

    /**
     * 车牌号
     */
    private String plateNum;

    /**
     * 开始时间
     */
    private String startDate;

    /**
     * 结束时间
     */
    private String endDate;

    /**
     * 优惠类型
     */
    private Integer discountType;

    /**
     * 优惠数值
     */
    private Integer discountNumber;

    /**
     * 收费编码
     */
    private String billtypecode;

    /** 只保留前10个字符（日期部分） */
    public void setStartDate(String startDate) {
        // Null is ignored, so the field keeps its earlier value. Input under 10 characters makes
        // substring throw StringIndexOutOfBoundsException.
        if (startDate != null) {
            this.startDate = startDate.substring(0, 10);
        }
    }

    public void setEndDate(String endDate) {
        if (endDate != null) {
            this.endDate = endDate.substring(0, 10);
        }
    }

    public String getStartDate() {
        // Re-truncates and stores the result, so calling the getter also normalizes the field; a
        // 19-character timestamp is cut to its first 10 characters.
        if (startDate != null) {
            startDate = startDate.substring(0, 10);
        }
        return startDate;
    }

    public String getEndDate() {
        if (endDate != null) {
            endDate = endDate.substring(0, 10);
        }
        return endDate;
    }
}
