/*
 * Serializable request holding a blacklist id and plate number, with Lombok-generated getters,
 * setters and toString.
 */
package com.ellerix.datacenter.domain.request.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Setter
@ToString
@Getter
public class BlacklistRequest implements Serializable {
    private Integer blackId;


    private String plateNum;

}
