/*
 * Flat registration message that carries cmd and messageId itself rather than wrapping a payload.
 */
package com.ellerix.datacenter.api.request.p2c;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class RegisterDeviceRequest implements Serializable {

    @NotNull
    private String cmd;

    @NotNull
    private String messageId;

    @NotNull
    private String parkCode;

    @NotNull
    private String deviceNo;

    private String deviceIp;

    private String sign;

    @NotNull
    private Long timestamp;

    @NotNull
    private String version;

    /**
     * The only field with an initial value, so it stays 1 unless explicitly set.
     */
    private Integer source = 1;


}
