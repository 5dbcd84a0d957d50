/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the LED special tip texts of a park (table special_led). */
package com.ellerix.cloudcenter.domain.ledsound;

import lombok.Data;

import java.io.Serializable;

@Data
public class SpecialLed implements Serializable {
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
