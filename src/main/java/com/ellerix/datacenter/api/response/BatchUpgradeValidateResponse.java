/*
 * Answers a batch upgrade check with two counts: devices already upgrading and devices that can be
 * upgraded.
 */
package com.ellerix.datacenter.api.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class BatchUpgradeValidateResponse implements Serializable {

    /**
     * 升级中设备数量
     */
    private Integer upgradingCount;

    /**
     * 可升级设备数量
     */
    private Integer upgradableCount;
}
