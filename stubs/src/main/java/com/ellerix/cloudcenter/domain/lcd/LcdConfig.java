/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the LCD screen settings of a park (table lcd_config). */
package com.ellerix.cloudcenter.domain.lcd;

import lombok.Data;

import java.io.Serializable;

@Data
public class LcdConfig implements Serializable {
    private Long parkId;
    private Integer blackCar;
    private Integer remainDaysMc;
    private Integer limitType;
    private String limitDriveNum1;
    private String limitDriveNum2;
    private String limitDriveNum3;
    private String limitDriveNum4;
    private String limitDriveNum5;
}
