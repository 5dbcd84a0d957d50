/*
 * Reports a device's properties, with Lombok generating accessors and toString; every field except
 * the park code is marked NotNull.
 */
package com.ellerix.datacenter.api.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@Getter
@ToString
public class PropertyInfoRequest implements Serializable {

    /**
     * This is the only field here with no NotNull mark, so it may be left unset.
     */
    private String parkCode;

    /**
     * 出入口类型：0-入口(默认)，1-出口
     */
    @NotNull
    private Integer enexType;

    /**
     * 设备IP地址
     */
    @NotNull
    private String deviceIp;

    /**
     * 设备时区与GMT差(精确到秒,东八区填28800)
     */
    @NotNull
    private Long tzDiffSec;

    /**
     * 星云协议版本
     */
    @NotNull
    private String version;

    @NotNull
    private String productModel;

    /**
     * 固件版本号
     */
    @NotNull
    private String firmwareVersion;

}
