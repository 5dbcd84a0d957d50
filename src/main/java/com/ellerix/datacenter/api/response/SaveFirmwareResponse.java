/*
 * Serializable response holding a saved firmware record: its id, product model id, version string,
 * stored file id and operator account.
 */
package com.ellerix.datacenter.api.response;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * Lombok generates getters, setters and a toString over all five fields; only firmwareId is left
 * without the NotNull marker.
 */
@Getter
@Setter
@ToString
public class SaveFirmwareResponse implements Serializable {
    /**
     * 固件id
     */
    private Integer firmwareId;
    /**
     * 产品型号id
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
     * 操作账号
     */
    @NotNull
    private String operAccount;


}
