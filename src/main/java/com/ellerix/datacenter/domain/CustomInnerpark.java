/*
 * Mutable holder for one park's id, a string of type ids and three device-list strings. Two
 * instances are equal when all six fields are equal, and hashCode and toString read the same six
 * fields through the getters.
 */
package com.ellerix.datacenter.domain;

public class CustomInnerpark {

    private static final long serialVersionUID = 1L;
    /**
     * Both ids are boxed Integer values, so they may be null; equals and hashCode handle null
     * explicitly.
     */
    private Integer id;
    private Integer parkId;
    /***
     * 包量类别
     */
    private String vipTypeIds;
    /**
     * 外部设备
     */
    private String outsideDevices;
    /**
     * 包干设备
     */

    private String vipAreaDevices;
    /**
     * 内部设备
     */
    private String innerAreaDevices;

    /**
     * equals, hashCode and toString read fields through these getters, so a subclass that
     * overrides a getter also changes those three methods.
     */
    public Integer getId() {
        return this.id;
    }

    public Integer getParkId() {
        return this.parkId;
    }

    public String getVipTypeIds() {
        return this.vipTypeIds;
    }

    public String getOutsideDevices() {
        return this.outsideDevices;
    }

    public String getVipAreaDevices() {
        return this.vipAreaDevices;
    }

    public String getInnerAreaDevices() {
        return this.innerAreaDevices;
    }

    /**
     * Setters accept any value, including null, with no checks; changing a field after the object
     * is stored in a hash-based set or map changes its hashCode, and the entry can no longer be
     * found.
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    public void setParkId(final Integer parkId) {
        this.parkId = parkId;
    }

    public void setVipTypeIds(final String vipTypeIds) {
        this.vipTypeIds = vipTypeIds;
    }

    public void setOutsideDevices(final String outsideDevices) {
        this.outsideDevices = outsideDevices;
    }

    public void setVipAreaDevices(final String vipAreaDevices) {
        this.vipAreaDevices = vipAreaDevices;
    }

    public void setInnerAreaDevices(final String innerAreaDevices) {
        this.innerAreaDevices = innerAreaDevices;
    }

    /**
     * Returns true only when the other object passes canEqual and all six fields match in order:
     * id, parkId, vipTypeIds, outsideDevices, vipAreaDevices, innerAreaDevices.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CustomInnerpark)) {
            return false;
        }
        final CustomInnerpark other = (CustomInnerpark) o;
        // Asks the other object whether it accepts this one, so a subclass that narrows canEqual
        // refuses equality with a plain CustomInnerpark in both directions and equals stays
        // symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Two nulls count as equal, and a null on only one side counts as different; otherwise the
        // field's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$parkId = this.getParkId();
        final Object other$parkId = other.getParkId();
        if (this$parkId == null ? other$parkId != null : !this$parkId.equals(other$parkId)) {
            return false;
        }
        final Object this$vipTypeIds = this.getVipTypeIds();
        final Object other$vipTypeIds = other.getVipTypeIds();
        if (this$vipTypeIds == null ? other$vipTypeIds != null : !this$vipTypeIds.equals(other$vipTypeIds)) {
            return false;
        }
        final Object this$outsideDevices = this.getOutsideDevices();
        final Object other$outsideDevices = other.getOutsideDevices();
        if (this$outsideDevices == null ? other$outsideDevices != null : !this$outsideDevices.equals(other$outsideDevices)) {
            return false;
        }
        final Object this$vipAreaDevices = this.getVipAreaDevices();
        final Object other$vipAreaDevices = other.getVipAreaDevices();
        if (this$vipAreaDevices == null ? other$vipAreaDevices != null : !this$vipAreaDevices.equals(other$vipAreaDevices)) {
            return false;
        }
        final Object this$innerAreaDevices = this.getInnerAreaDevices();
        final Object other$innerAreaDevices = other.getInnerAreaDevices();
        if (this$innerAreaDevices == null ? other$innerAreaDevices != null : !this$innerAreaDevices.equals(other$innerAreaDevices)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds fields must override this together with equals so that instances of the
     * two classes never compare equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CustomInnerpark;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in the equals order, multiplies by 59 and adds the
        // field's hash; int overflow wraps silently, so with all six fields null the steps go 102,
        // 6061, 357642, 21100921, 1244954382, then wrap to 437864549.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null field adds 43 instead of being skipped, so a null still moves the hash and its
        // position among the fields matters.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $parkId = this.getParkId();
        result = result * PRIME + ($parkId == null ? 43 : $parkId.hashCode());
        final Object $vipTypeIds = this.getVipTypeIds();
        result = result * PRIME + ($vipTypeIds == null ? 43 : $vipTypeIds.hashCode());
        final Object $outsideDevices = this.getOutsideDevices();
        result = result * PRIME + ($outsideDevices == null ? 43 : $outsideDevices.hashCode());
        final Object $vipAreaDevices = this.getVipAreaDevices();
        result = result * PRIME + ($vipAreaDevices == null ? 43 : $vipAreaDevices.hashCode());
        final Object $innerAreaDevices = this.getInnerAreaDevices();
        result = result * PRIME + ($innerAreaDevices == null ? 43 : $innerAreaDevices.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all six fields in the equals order, with nulls shown as "null" and device strings
        // shown as stored.
        return "CustomInnerpark(id=" + this.getId() + ", parkId=" + this.getParkId() + ", vipTypeIds=" + this.getVipTypeIds() + ", outsideDevices=" + this.getOutsideDevices() + ", vipAreaDevices=" + this.getVipAreaDevices() + ", innerAreaDevices=" + this.getInnerAreaDevices() + ")";
    }
}
