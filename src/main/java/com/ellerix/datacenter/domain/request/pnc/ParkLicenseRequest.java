/*
 * Carries a licence string and a park code for a park licence check; Lombok supplies setters and
 * toString, and the getters are hand-written.
 */
package com.ellerix.datacenter.domain.request.pnc;

import lombok.Setter;
import lombok.ToString;

/**
 * @description: 车场授权码校验请求
 **/
@Setter
@ToString
public class ParkLicenseRequest {

    /** 许可证 **/
    private String licenceInfo;

    /** 车场编号 **/
    private String parkCode;


    public String getLicenceInfo() {
        return licenceInfo;
    }

    public String getParkCode() {
        return parkCode;
    }
}
