/*
 * Carries the data-collection flag, 0 for off and 1 for on.
 */
package com.ellerix.datacenter.api.response;

import lombok.Data;

@Data
public class EnexCarInfoBaseResponse {

    /**
     * 数据采集：0-不采集，1-采集
     */
    private Integer dataCollection;
}
