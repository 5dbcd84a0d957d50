/*
 * Lombok-generated accessor bean reporting an operation on a VIP type; the name and billing code
 * default to empty strings, and the discount fields to -1 until set.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Data;

import java.io.Serializable;

/**
 * @Desciption Vip类型上报Request
 **/
@Data
public class VipTypeRequest implements Serializable {

    protected Integer operType;             /* 对VIP类型进行的操作 */
    protected Integer vipTypeId;            /* VIP类型ID */
    protected String vipTypeName = "";      /* VIP类型名称 */
    protected Integer discountType = -1;    /* 优惠方式 */
    protected Integer discountNumber = -1;  /* 优惠参数 */
    protected String billtypecode = "";     /* VIP类型对应的计费方案编码 */
}
