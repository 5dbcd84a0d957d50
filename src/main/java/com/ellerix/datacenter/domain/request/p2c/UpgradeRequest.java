/*
 * Describes a firmware upgrade task; all five fields are marked required by the project's NotNull
 * annotation.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class UpgradeRequest implements Serializable {

    @com.ellerix.commonbase.annotation.NotNull
    private String  taskId;

    @com.ellerix.commonbase.annotation.NotNull
    private String  newFirmwareVer;

    @com.ellerix.commonbase.annotation.NotNull
    private String  firmwarePath;

    /**
     * The size is held as a String, so any arithmetic on it needs parsing first.
     */
    @com.ellerix.commonbase.annotation.NotNull
    private String  firmwareSize;

    @com.ellerix.commonbase.annotation.NotNull
    private Long sendTime;

}
