/*
 * Reports that a receipt was taken. The only field is the order number, which is required.
 */
package com.ellerix.datacenter.domain.request.p2r;

import com.ellerix.commonbase.annotation.NotNull;
import lombok.Data;

import java.io.Serializable;

/**
 * @Desciption 小票领取成功上报实体
 **/
@Data
public class TicketGotRequest implements Serializable {

    @NotNull
    private String orderNum;
}
