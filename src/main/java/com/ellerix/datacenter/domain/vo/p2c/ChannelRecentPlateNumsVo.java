/*
 * Serializable record of a plate number with its enex type and enex time; Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.ellerix.datacenter.domain.vo.p2c;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChannelRecentPlateNumsVo implements Serializable {
    private String plateNum;
    private int enexType;
    private Long enexTime;
}
