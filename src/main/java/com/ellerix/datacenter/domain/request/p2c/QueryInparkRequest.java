/*
 * Carries a single plate number for a query, with Lombok accessors and toString.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class QueryInparkRequest {

    private String plateNum;

}
