/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a valid VIP car as sent to cameras (startTime/endTime yyyy-MM-dd; startDate/endDate the same days as date-times). */
package com.ellerix.cloudcenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class VipInfoDto implements Serializable {
    private Long vipId;
    private Long vipTypeId;
    private String vipTypeName;
    private String plateNum;
    private String phone;
    private String startTime;
    private String endTime;
    private String startDate;
    private String endDate;
    private Integer discountType;
    private String discountNumber;
    private String billtypecode;
}
