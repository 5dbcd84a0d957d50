package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 批量升级
 */
@ToString
@Setter
@Getter
public class BatchUpgradeRequest implements Serializable {

    /**
     * 设备序列号，多个设备序列号使用逗号隔开
     */
    @NotNull
    private String sns;

    /**
     * 固件版本号
     */
    @NotNull
    private String newFirmwareVer;

    /**
     * 操作人账号
     */
    @NotNull
    private String operAccount;

    /**
     * 升级时间
     */
    @NotNull
    private String actionTime;

    /**
     * 设备类型，默认1-PNC识别设备
     */
    private Integer deviceType = 1;

}
