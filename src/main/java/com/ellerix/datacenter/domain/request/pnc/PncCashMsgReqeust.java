package com.ellerix.datacenter.domain.request.pnc;

import lombok.Data;

import java.io.Serializable;

/**
 * 收费员填写的现金信息
 */
@Data
public class PncCashMsgReqeust implements Serializable {
    /**
     * 订单Id
     */
    private String orderId;
    /**
     * 通道Id
     */
    private String channelId;
    /**
     * 应收现金
     */
    private String expectCash;
    /**
     * 实收总额
     */
    private String totalCashAmount;
    /**
     * 实收总数
     */
    private Integer totalCashNum;
    /**
     * 现金详情，json字符串
     */
    private String details;
}
