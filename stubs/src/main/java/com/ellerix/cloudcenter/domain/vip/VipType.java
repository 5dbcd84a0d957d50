/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a VIP type of a park (table vip_type, also read as VipTypeDto). */
package com.ellerix.cloudcenter.domain.vip;

import lombok.Data;

import java.io.Serializable;

@Data
public class VipType implements Serializable {
    private Long id;
    private Long parkId;
    private String name;
}
