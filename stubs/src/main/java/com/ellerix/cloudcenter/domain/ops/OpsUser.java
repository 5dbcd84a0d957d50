/** Stand-in for the parking cloud (com.ellerix.cloudcenter): an operations user who gets a park's alerts (table ops_user). */
package com.ellerix.cloudcenter.domain.ops;

import lombok.Data;

import java.io.Serializable;

@Data
public class OpsUser implements Serializable {
    private Long parkId;
    private String phone;
}
