/*
 * Mutable record of one vehicle entry and exit event. Lombok @Data generates getters, setters,
 * equals, hashCode and toString from every field. Serializable lets instances go through Java
 * serialization. Every field is a wrapper type, so any of them may be null when unset.
 */
package com.ellerix.datacenter.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class P2cEnex implements Serializable {


    private Long id;
    private Integer recordType;
    private String orderNum;
    private Long parkId;
    private String plateNum;
    /**
     * Entry and exit times are Long values while createTime is a String, so the two kinds of time
     * need separate handling.
     */
    private Long enterTime;
    private Long exitTime;
    private Integer type;
    private Integer carType;
    private String enterNo;
    private String exitNo;
    private String image;
    private String operAccount;
    private String channelId;
    private String carDesc;
    private String carBrand;
    private String carColor;
    private String localOrderNum;
    private String createTime;
    private Integer inoutEvent;
    private Integer inoutOpening;
    private Integer triggerType;
    private String plateColor;
    private Integer shamFlag;
    private Integer reliability;
    private String smallImage;
    /**
     * Fee is a nullable Double and carries binary floating-point rounding.
     */
    private Double fee;
}
