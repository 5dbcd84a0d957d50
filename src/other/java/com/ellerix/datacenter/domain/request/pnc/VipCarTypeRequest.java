/*
 * Holds a monthly car type with operation code, time, discount and billing fields; @Data adds
 * accessors, equals, hashCode and toString.
 */
package com.ellerix.datacenter.domain.request.pnc;

import lombok.Data;
import lombok.ToString;

/**
 * 月租车类型
 */
@Data
@ToString
public class VipCarTypeRequest {

    protected Integer operType;
    protected Long operTime;
    protected Integer vipCarTypeId;   //车型id
    protected String vipCarTypeName; //车型名称
    protected Integer discountType;  //折扣类型:1.折扣；2.固定金额
    protected String discountNumber;
    protected String billtypeCode;  //计费类型编码:1.标准,2.临时,3.区分车类
}
