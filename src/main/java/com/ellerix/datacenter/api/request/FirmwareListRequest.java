package com.ellerix.datacenter.api.request;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 固件列表
 */
@ToString
@Setter
@Getter
public class FirmwareListRequest implements Serializable {

    /**
     * 产品型号ID
     */
    private Integer productModelId;

    /**
     * 固件版本
     */
    private String firmwareVersion;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 页码
     */
    private Integer pageNo = 1;

    /**
     * 每页大小
     */
    private Integer pageSize =10;

}
