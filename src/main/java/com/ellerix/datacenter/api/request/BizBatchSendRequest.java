package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 绑定批量下发
 */
@Getter
@Setter
@ToString
public class BizBatchSendRequest implements Serializable {

    // 停车场Id
    @NotNull
    private Long parkId;
    // 下发类型 1:设备下发 2:配置下发
    @NotNull
    private Integer bizType;
    // 通道id(设备下发)
    @NotNull
    private Long channelId;
    // 设备编号
    @NotNull
    private String deviceNo;
}
