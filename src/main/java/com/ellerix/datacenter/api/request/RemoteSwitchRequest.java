/*
 * Request to open or close a lane barrier remotely. Park code, channel id and switch type are
 * required.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 远程开关闸
 */
@Data
public class RemoteSwitchRequest implements Serializable {

    // 车场编号
    @NotNull
    private String parkCode;
    // 车道编号
    @NotNull
    private String channelId;
    private String deviceNo;
    // 1开闸 2关闸
    @NotNull
    private Integer switchType;
    /**
     * Sequence id and operator account are optional.
     */
    private String sequenceId;
    private String operAccount;

}
