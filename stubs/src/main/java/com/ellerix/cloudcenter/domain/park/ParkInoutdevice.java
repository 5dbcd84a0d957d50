/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a channel (entry/exit) of a park (table park_inoutdevice). */
package com.ellerix.cloudcenter.domain.park;

import lombok.Data;

import java.io.Serializable;

@Data
public class ParkInoutdevice implements Serializable {
    private Long id;
    private Long parkId;
    private Integer regionId;
    private String inandoutCode;
    private String inandoutName;
    private Integer inandoutType;
    private Integer isMaster;
    private Integer status;
    private Integer cacheExpires;
    private Integer isFee;
    private Integer isAllowTempcarrun;
    private Integer isAllowNocardrun;
    private Integer isAllowYellowcarrun;
    private Integer isAllowNewenergycarrun;
    private Integer isAllowBluerun;
    private Integer isAllowMonthCar;
    private Integer isAllowVipCar;
    private String vipCarTypeId;
    private Integer isAllowVisitCar;
    private Integer isAllowStoredCar;
    private Integer isAllowAbcar;
    private Integer isAllowBackCar;
    private Integer isAllowOvertimeCar;
    private Integer overTimeDay;
    private Integer overTimeMonthlyCard;
    private Integer isOpenQrcodetype;
    private Integer isOpenVaguetype;
    private Integer vaguetype;
}
