/*
 * Serializable carrier for one parking-lot entrance or exit device, holding its park, device
 * number, lane name, code and type, region, version, source and terminal kind. Lombok generates
 * getters, setters and toString but no equals or hashCode, so instances compare by identity.
 */
package com.ellerix.datacenter.domain.vo.p2c;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class TokenDeviceVo implements Serializable {

    /**
     * 主键
     */
    private Long id;

    /**
     * 停车场Id
     */
    private Long parkId;

    /**
     * 停车场编号
     */
    private String parkCode;

    /**
     * 设备号
     */
    private String deviceNo;

    /**
     * 入/出口名称
     */
    private String inandoutName;

    /**
     * 入/出口编号
     */
    private String inandoutCode;

    /**
     * 区域
     */
    private Integer regionId;

    /**
     * 入口/出口类型
     */
    private Integer inandoutType;

    /**
     * 版本信息
     */
    private String version;

    /**
     * 设备来源，默认为1：2-云平台，3-全系统，4-无人值守, 5-心跳
     */
    private Integer source = 1;

    /**
     * For this primitive boolean, Lombok names the accessors isMaster() and setMaster(), dropping
     * the is prefix.
     */
    private boolean isMaster;

    /**
     * 终端类型(1:PRS、2:MRS、3:出口显示屏、4:入口显示屏)
     */
    private Integer displayTerminal;


}
