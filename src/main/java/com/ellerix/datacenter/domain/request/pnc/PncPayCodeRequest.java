/*
 * Pairs a pay code with the channel and order it is for; all three fields carry @NotNull, and
 * Lombok generates the accessors.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 获取支付码的参数
 */
@Getter
@Setter
@ToString
public class PncPayCodeRequest implements Serializable {

    @NotNull
    private String payCode;
    @NotNull
    private String channelId;
    @NotNull
    private String orderId;
}
