package com.ellerix.datacenter.domain.vo;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * 订单改价参数
 **/
@Data
public class UpdateFeeVo implements Serializable {

    /** 车牌号 */
    @NotNull
    private String plateNum;
    /** 设备ID */
    @NotNull
    private String channelId;
    /** 停车场ID */
    @NotNull
    private Long parkId;
    /** 订单号*/
    @NotNull
    private String orderNum;
    /** 新的待支付金额 */
    @NotNull
    private String newUnpayPrice;

}
