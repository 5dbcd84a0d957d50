package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 道闸设备操作
 */
@Data
public class BarriergateOperRequest implements Serializable {

    // 车场编号
    @NotNull
    private String parkCode;
    // 车道编号
    @NotNull
    private String aisleCode;
    // 操作类型1:开闸，2 关闸
    @NotNull
    private Integer type;
}
