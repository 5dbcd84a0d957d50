/*
 * Carries a test payment for a plate at a park aisle, with accessors generated by Lombok @Data.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 支付调试
 * </p>
 *
 */
@Data
public class PayDebugRequest implements Serializable {

    @NotNull
    private String parkCode;
    @NotNull
    private String aisleCode;
    @NotNull
    private String plateNum;
    /**
     * Held as a binary float, so a price such as 0.1 is kept as the nearest float value.
     */
    @NotNull
    private Float price;
}
