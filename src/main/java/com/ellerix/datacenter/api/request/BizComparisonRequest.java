package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 设备比对
 */
@Getter
@Setter
@ToString
public class BizComparisonRequest implements Serializable {

    // 停车场Id
    @NotNull
    private Long parkId;
    // 下发类型 1:设备下发 2:配置下发
    private Integer bizType;
    // 仅限类型为设备下发
    private Long channelId;
    // 比对码
    @NotNull
    private String comparisonCode;
    // 用户id
    @NotNull
    private Integer userId;


}
