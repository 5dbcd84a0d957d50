/*
 * Serializable holder linking a device number to its inandout code, inandout type, region and
 * channel id, plus a master flag; Lombok @Data generates the accessors.
 */
package com.ellerix.datacenter.domain.vo.p2c;

import lombok.Data;

import java.io.Serializable;

@Data
public class ParkConnectedDeviceVo implements Serializable {
    private Integer inandoutType;
    private String inandoutCode;
    private Integer regionId;
    private String deviceNo;
    /**
     * 通道id
     */
    private Long id;
    /**
     * For a primitive boolean named isMaster, Lombok names the accessors isMaster() and
     * setMaster(), dropping the is prefix from the setter.
     */
    private boolean isMaster;
}
