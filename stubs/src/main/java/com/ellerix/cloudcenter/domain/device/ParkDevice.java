/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a device (camera, robot, ...) of a park channel. */
package com.ellerix.cloudcenter.domain.device;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class ParkDevice implements Serializable {
    private Long id;
    private Integer parkId;
    private Integer channelId;
    private String deviceNo;
    private String serialNumber;
    /** 1 camera, 2/3 other devices, 5 robot */
    private Integer type;
    private String ip;
    private Integer port;
    private Integer isMaster;
    /** 1 online, 2 offline, 3 fault */
    private Integer status;
    private Date endUpdatetime;
    /** video cloud token, set by park.ParkDeviceService.updateAccessToken */
    private String accessToken;
}
