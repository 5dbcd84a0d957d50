package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 保存固件
 */
@ToString
@Setter
@Getter
public class SaveFirmwareRequest implements Serializable {

    /**
     * 固件ID
     */
    private Integer firmwareId;

    /**
     * 产品型号ID
     */
    @NotNull
    private Integer productModelId;

    /**
     * 固件版本
     */
    @NotNull
    private String firmwareVersion;

    /**
     * 文件id
     */
    @NotNull
    private Integer fileId;

    /**
     * 操作人账号
     */
    @NotNull
    private String operAccount;

}
