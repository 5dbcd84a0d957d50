/*
 * Holds one record's identifiers, codes, device number, version and source as a mutable,
 * serializable value object with no logic of its own.
 */
package com.ellerix.datacenter.domain.vo.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * Lombok generates public getters and setters for all nine fields, plus a toString that lists
 * them.
 */
@Getter
@Setter
@ToString
public class TokenChannelVo implements Serializable{

    private Long id;

    private Long parkId;

    private String parkCode;

    private String deviceNo;

    private String inandoutName;

    private String inandoutCode;

    private Integer inandoutType;

    private String version;

    private Integer source;
}
