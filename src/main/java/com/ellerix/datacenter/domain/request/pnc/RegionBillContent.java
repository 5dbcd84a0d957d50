/*
 * Serializable pair of a region code and a region bill type code; Lombok supplies accessors,
 * equality, a builder and no-arg and all-args constructors.
 */
package com.ellerix.datacenter.domain.request.pnc;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RegionBillContent implements Serializable {

    private String regionCode;

    private String regionBillTypeCode;
}
