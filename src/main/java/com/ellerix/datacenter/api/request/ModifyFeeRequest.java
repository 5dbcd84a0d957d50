/*
 * Carries a fee correction for one order at a park aisle; Lombok @Data generates the accessors.
 */
package com.ellerix.datacenter.api.request;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 修正金额
 * </p>
 *
 */
@Data
public class ModifyFeeRequest implements Serializable {

    @NotNull
    private String parkCode;
    @NotNull
    private String aisleCode;
    @NotNull
    private String plateNum;
    @NotNull
    private String orderNum;
    private String upFee;
}
