/*
 * Payment display data sent to a robot: order number, QR code URL, notice text and a show string.
 */
package com.ellerix.datacenter.domain.request.p2r;

import lombok.Data;

import java.io.Serializable;

/**
 * @Desciption 支付信息展示请求实体
 **/
@Data
public class ShowPayInfoRequest implements Serializable {

    private String orderNum;
    private String qrCodeUrl;
    private String noticeMsg;
    private String show;
}
