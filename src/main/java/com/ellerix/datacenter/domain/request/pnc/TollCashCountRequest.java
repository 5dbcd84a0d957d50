/*
 * Reports a collector's cash takings over a start-to-end time span, giving the payment count and
 * the total, with the total held as a string; Lombok generates accessors and toString.
 */
package com.ellerix.datacenter.domain.request.pnc;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 现金收费统计
 */
@Getter
@Setter
@ToString
public class TollCashCountRequest {

    @NotNull
    private String collectorName;   //收费员名称
    private String tollName;    //收费名称
    @NotNull
    private Long startTime;     //开始时间
    @NotNull
    private Long endTime;   //结束时间
    @NotNull
    private Long payNum;    //收费笔数
    @NotNull
    private String cashTotal;    //收费总额

}
