/*
 * Describes one device attached to a lane. The record ties a device code, type, serial numbers,
 * master flag and network address to the lane code it belongs to. Every field is a boxed or String
 * type, so any field that is never set stays null.
 */
package com.ellerix.datacenter.domain.request.pnc;

import java.io.Serializable;

/**
 * Serializable with only String and Integer fields, so Java serialization of an instance needs
 * nothing beyond this class.
 */
public class DeviceRequest implements Serializable {

    public DeviceRequest() {
    }

    /**
     * 车道唯一编号
     */
    private String inandoutCode;

    /**
     * 设备唯一编号
     */
    private String deviceCode;

    /**
     * 设备类别
     */
    private Integer type;

    /**
     * 对应类型设备的Sn号
     */
    private String serialNumber;

    /**
     * 双相机Sn
     */
    private String dualCamera;

    /**
     * 是否主设备
     */
    private Integer isMaster;

    /**
     * 设备IP
     */
    private String ip;

    /**
     * 设备端口
     */
    private Integer port;

    @Override
    public String toString() {
        // Joins all eight fields in declaration order through the getters. Unset fields appear as
        // null, so a device with no port set prints port=null.
        return "DeviceRequest(inandoutCode=" + this.getInandoutCode() + ", deviceCode=" + this.getDeviceCode() + ", type=" + this.getType() + ", serialNumber=" + this.getSerialNumber() + ", dualCamera=" + this.getDualCamera() + ", isMaster=" + this.getIsMaster() + ", ip=" + this.getIp() + ", port=" + this.getPort() + ")";
    }

    public void setInandoutCode(final String inandoutCode) {
        this.inandoutCode = inandoutCode;
    }

    public void setDeviceCode(final String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDualCamera(final String dualCamera) {
        this.dualCamera = dualCamera;
    }

    public void setIsMaster(final Integer isMaster) {
        this.isMaster = isMaster;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    /**
     * The port is a boxed Integer, so null means it was never set. Nothing here checks that it
     * falls in a valid port range.
     */
    public void setPort(final Integer port) {
        this.port = port;
    }

    public String getInandoutCode() {
        return this.inandoutCode;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public Integer getType() {
        return this.type;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getDualCamera() {
        return this.dualCamera;
    }

    public Integer getIsMaster() {
        return this.isMaster;
    }

    public String getIp() {
        return this.ip;
    }

    /**
     * Callers that unbox this value to an int get a NullPointerException when no port was set.
     */
    public Integer getPort() {
        return this.port;
    }
}
