/** Stand-in for the maker's common library (com.ellerix.commonbase): an enter or exit record kept without an order (table order_enex_record). */
package com.ellerix.commonbase.domain;

import lombok.Data;

import java.io.Serializable;

@Data
public class OrderEnexRecord implements Serializable {
    private String orderNum;
    private Long parkId;
    private Integer recordType;
    private String plateNum;
    private Integer type;
    private Integer carType;
    private String channelId;
    private String enterNo;
    private String exitNo;
    private String image;
    private Long enterTime;
}
