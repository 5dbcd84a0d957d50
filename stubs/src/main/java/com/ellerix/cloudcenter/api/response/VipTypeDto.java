/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a VIP type (type 1 free, 2 free time, 3 amount off, 4 discount; amount as text). */
package com.ellerix.cloudcenter.api.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class VipTypeDto implements Serializable {
    private Long id;
    private String name;
    private Integer type;
    private String amount;
    private String billtypecode;
}
