/*
 * Asks the exit lane to announce payment details by voice. Park, lane, plate and order number are
 * all marked required.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 出口语音播报缴费信息
 */
@Data
public class VoiceReportRequest implements Serializable {

    // 车场编号
    @NotNull
    private String parkCode;
    // 车道编号
    @NotNull
    private String aisleCode;
    /**
     * Plate and order number are required, unlike the fee and duration below.
     */
    @NotNull
    private String plateNum;
    @NotNull
    private String orderNum;
    // 待缴金额，元
    private String fee;
    // 停车时长，秒
    private Long parkTime;

}
