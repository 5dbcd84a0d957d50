/*
 * Serializable Lombok bean holding an order's print content: header text, QR code URL and footer
 * text.
 */
package com.ellerix.datacenter.domain.request.p2r;

import lombok.Data;

import java.io.Serializable;

/**
 * @Desciption 打印内容请求实体
 **/
@Data
public class PrintInfoRequest implements Serializable {

    private String orderNum;
    private String headMsg;
    private String qrCodeUrl;
    private String bottomMsg;
}
