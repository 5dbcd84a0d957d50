/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a vehicle leaving, as a camera reports it (times in unix seconds, amounts in yuan, *Fen in fen). */
package com.ellerix.cloudcenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

@Data
public class CarExitRequest implements Serializable {
    private String orderNum;
    @NotNull
    private String plateNum;
    private Long exitTime;
    private Integer triggerType;
    private String triggerNo;
    private String plateColor;
    private String carBrand;
    private Integer carType;
    private Integer type;
    private Integer reliability;
    private String smallImage;
    private String maxImage;
    private Integer openFlag;
    private Integer property;
    private Integer paidAmountFen;
    private Integer discountAmountFen;
    private String totalAmount;
    private String paidAmount;
    private String discountAmount;
    private String unpayPrice;
    private Integer isAfterPay;
    private String inandoutCode;
    private String inandoutName;
    private String parkCode;
    private Long parkId;
}
