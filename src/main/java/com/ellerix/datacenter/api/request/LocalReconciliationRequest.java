/*
 * Gives the park and the time window for a local reconciliation. No field carries a NotNull mark.
 */
package com.ellerix.datacenter.api.request;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 本地对账
 */
@Data
public class LocalReconciliationRequest implements Serializable {

    // 车场编号，为空时对全部车场
    private String parkCode;
    /**
     * Start and end of the reconciliation window, both held as Date.
     */
    private Date startTime;
    private Date endTime;

}
