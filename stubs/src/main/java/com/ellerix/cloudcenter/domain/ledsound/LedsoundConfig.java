/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the LED screen and voice settings of a park (table ledsound_config). */
package com.ellerix.cloudcenter.domain.ledsound;

import lombok.Data;

import java.io.Serializable;

@Data
public class LedsoundConfig implements Serializable {
    private Long parkId;
    private Integer ledBlackCar;
    private Integer ledQrcodeRule;
    private Integer ledRemainDaysMc;
    private Integer ledExpireDaysMc;
    private Integer ledExpireDaysMonth;
    private Integer ledRestoreDefaultTime;
    private Integer volumeValue;
    private Integer quietHoursSwitch;
    private String quietStartTime;
    private String quietEndTime;
    private Integer quietVolumeValue;
    private Integer limitType;
    private String limitDriveNum1;
    private String limitDriveNum2;
    private String limitDriveNum3;
    private String limitDriveNum4;
    private String limitDriveNum5;
}
