/*
 * Tells whether one device supports upgrade, as an integer flag, with a reason string alongside.
 */
package com.ellerix.datacenter.api.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class SupportUpgradeDeviceResponse implements Serializable {

    private Long deviceId;
    private Integer isSupportUpgrade;
    private String reason;

}
