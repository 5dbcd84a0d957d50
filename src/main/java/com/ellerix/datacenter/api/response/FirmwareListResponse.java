/*
 * Describes one firmware list row: model, version, name, add time and operator account.
 */
package com.ellerix.datacenter.api.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class FirmwareListResponse implements Serializable {

    private Integer firmwareId;

    /**
     * Defaults to a fixed camera-type label unless a setter overwrites it.
     */
    private String deviceTypeName = "识别摄像机";

    private String productModel;

    private String firmwareVersion;

    private String firmwareName;

    private String addTime;

    private String operAccount;

}
