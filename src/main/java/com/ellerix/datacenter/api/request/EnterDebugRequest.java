package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 进场调试
 */
@Data
public class EnterDebugRequest implements Serializable {

    // 车场编号
    @NotNull
    private String parkCode;
    // 车道编号
    @NotNull
    private String aisleCode;
    // 车牌号
    @NotNull
    private String plateNum;
    // 进场时间
    @NotNull
    private Long enterTime;
    // 车牌类型
    @NotNull
    private Integer type;
    // 是否开闸
    @NotNull
    private Integer isOpen;

}
