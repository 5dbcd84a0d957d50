/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the LCD tip texts of a park (table lcd_tips). */
package com.ellerix.cloudcenter.domain.lcd;

import lombok.Data;

import java.io.Serializable;

@Data
public class LcdTips implements Serializable {
    private Long parkId;
    private String enterMonthVip;
    private String enterTmpSpecial;
    private String enterNotAllowTmpRun;
    private String enterBlackCar;
    private String enterNotAllowNocarRun;
    private String enterNoParkingSpace;
    private String enterMonthExpire;
    private String enterMultiParkCar;
    private String exitOpenGate;
    private String exitNoEnterinfo;
    private String exitNoCarplate;
    private String exitPay;
}
