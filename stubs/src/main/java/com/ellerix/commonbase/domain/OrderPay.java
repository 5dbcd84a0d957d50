/** Stand-in for the maker's common library (com.ellerix.commonbase): a payment of a parking order (table order_pay; payStatus 2 paid, 1 pending after-pay). */
package com.ellerix.commonbase.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class OrderPay implements Serializable {
    private Long id;
    private Long parkId;
    private String orderNum;
    private String tradeNo;
    private Integer payStatus;
    private Integer payWay;
    private Integer payChannel;
    private Integer payAisle;
    private String payTerminal;
    private String channelId;
    private String totalPrice;
    private String paidPrice;
    private String discountPrice;
    private Long payTime;
    private Long lastPayTime;
    private Date payDate;
    private Integer isSync;
}
