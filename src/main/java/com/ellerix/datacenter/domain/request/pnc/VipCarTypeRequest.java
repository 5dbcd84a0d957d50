/*
 * Mutable request holding one VIP car type operation, its discount settings and per-region bill
 * types; @Data generates accessors, equality and toString for the protected fields.
 */
package com.ellerix.datacenter.domain.request.pnc;

import java.util.List;

import lombok.Data;

@Data
public class VipCarTypeRequest {

    protected Integer operType;

    protected Long operTime;

    protected Integer vipCarTypeId;

    protected String vipCarTypeName;

    protected Integer discountType;

    protected String discountNumber;

    protected String billtypeCode;

    protected Integer regionRange;

    protected List<RegionBillContent> regionBillContent;
}
