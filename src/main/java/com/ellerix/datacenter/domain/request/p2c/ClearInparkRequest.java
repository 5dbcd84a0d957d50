/*
 * Serializable request holding one field, the entry order number, with Lombok-generated accessors
 * and toString.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class ClearInparkRequest implements Serializable {
    /**
     * 进场单号
     */
    private String orderNum;



}
