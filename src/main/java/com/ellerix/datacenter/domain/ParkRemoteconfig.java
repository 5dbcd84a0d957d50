/*
 * Mutable holder for a keyed integer setting tied to a park id. Its accessors are written by hand,
 * and @Data adds equals, hashCode and toString over the instance fields.
 */
package com.ellerix.datacenter.domain;

import lombok.Data;

@Data
public class ParkRemoteconfig {


    private static final long serialVersionUID = 1L;

    private Integer id;
    private Long parkId;
    private Integer enexType;
    private String keyName;
    private Integer remoteVal;

    public ParkRemoteconfig() {
    }


    public Integer getId() {
        return id;
    }

    public Long getParkId() {
        return parkId;
    }

    public Integer getEnexType() {
        return enexType;
    }

    public String getKeyName() {
        return keyName;
    }

    public Integer getRemoteVal() {
        return remoteVal;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setParkId(Long parkId) {
        this.parkId = parkId;
    }

    public void setEnexType(Integer enexType) {
        this.enexType = enexType;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setRemoteVal(Integer remoteVal) {
        this.remoteVal = remoteVal;
    }
}
