/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a plate signed for pay-after-exit with its money limit in cents (table park_sign_plate). */
package com.ellerix.cloudcenter.domain.park;

import lombok.Data;

import java.io.Serializable;

@Data
public class ParkSignPlate implements Serializable {
    private String parkingCode;
    private String plateNum;
    private Integer moneyLimit;
}
