/*
 * Serializable Lombok bean pairing a payment code to display with its order number.
 */
package com.ellerix.datacenter.domain.request.p2r;

import lombok.Data;

import java.io.Serializable;

/**
 * @Desciption 展示付款码请求实体
 **/
@Data
public class PayCodeRequest implements Serializable {

    private String payCode;
    private String orderNum;
}
