/*
 * Entry details returned for a car: entry and order numbers, both type codes and an image URL.
 */
package com.ellerix.datacenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class EnterCarInfoResponse implements Serializable {
    private String enterNum;
    private String orderNum;
    private Integer carType;
    private Integer type;
    private String imgUrl;
}
