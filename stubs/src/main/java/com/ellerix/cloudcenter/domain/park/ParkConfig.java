/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the advanced settings of a park (table park_config). */
package com.ellerix.cloudcenter.domain.park;

import lombok.Data;

import java.io.Serializable;

@Data
public class ParkConfig implements Serializable {
    private Integer parkId;
    private Integer dataCollection;
    private Integer displayTerminal;
    private Integer ledcardType;
    private Integer ttsType;
    private Integer billPrecision;
    private Integer chargeVersionNum;
    private Integer freetimeStatus;
    private Integer isFilltime;
    private Integer isnotgetsmallchange;
    private Integer isfreeAfterpay;
    private Integer overtimeBillType;
    private Integer isallowfreetmonce;
    private Integer isfixedfees;
    private Integer fixedfeevalue;
    private Integer isreleaseFreetm;
    private Integer isfreeSpecialcar;
    private Integer issupAbmanage;
    private Integer isupimage;
    private Integer isVisit;
    private Integer visitIscharge;
    private Integer switchType;
    private Integer switchTm;
    private Integer isEpayment;
    private String ePayment;
    private Integer isNosenpayment;
    private String noSenPayment;
    private String moneyunitType;
    private Integer isCardcount;
    private Integer isNoplateRepeatenter;
    private Integer isSync;
    private Integer dualcameraTime;
    private Integer dualcameraEnextime;
    private Integer isSpecialPark;
    private Integer enexMinTime;
    private Integer exenMinTime;
    private Integer isFullForbidenter;
    private Integer isFullForbidMonthEnter;
    private Integer isFullForbidVIPEnter;
    private Integer isFullForbidReservEnter;
    private Integer isFullForbidStoreEnter;
    private Integer fullEmptynum;
}
