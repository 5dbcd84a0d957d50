package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 出场调试
 */
@Data
public class ExitDebugRequest implements Serializable {

    // 车场编号
    @NotNull
    private String parkCode;
    // 车道编号
    @NotNull
    private String aisleCode;
    // 车牌号
    @NotNull
    private String plateNum;
    // 车牌类型
    @NotNull
    private Integer type;

}
