/*
 * Asks for the barrier to open at a park aisle; Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 道闸相关——开闸
 * </p>
 *
 */
@Data
public class OpenBrakeRequest implements Serializable {

    @NotNull
    private String parkCode;
    @NotNull
    private String aisleCode;
    @NotNull
    private Integer recordType;
    @NotNull
    private Integer reasonType;
    /**
     * The plate, order and operator account may be left null in this request.
     */
    private String plateNum;
    private String orderNum;
    private String operAccount;
}
