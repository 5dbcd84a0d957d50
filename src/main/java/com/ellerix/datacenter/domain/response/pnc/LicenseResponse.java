/*
 * Holds licence values: a primitive int status and three boxed fields for type, an enabling time
 * as Long and a day count. equals and hashCode cover all four fields; the status is compared and
 * hashed as a raw int while the others use null-safe value comparison.
 */
package com.ellerix.datacenter.domain.response.pnc;

import java.io.Serializable;

/**
 * 类描述：授权信息响应
 *
 */
public class LicenseResponse implements Serializable{
    /**
     * Primitive, so it defaults to 0 and can never be null, unlike the other three fields.
     */
    private int licenceStatus;
	private Integer licenceType;
	private Long enablingTime;
	private Integer useDays;

	public int getLicenceStatus() {
		return licenceStatus;
	}

	public Integer getLicenceType() {
		return licenceType;
	}

	public Long getEnablingTime() {
		return enablingTime;
	}

	/**
	 * Returned boxed, so a caller unboxing an unset value gets NullPointerException.
	 */
	public Integer getUseDays() {
		return useDays;
	}

	public void setLicenceStatus(int licenceStatus) {
		this.licenceStatus = licenceStatus;
	}

	public void setLicenceType(Integer licenceType) {
		this.licenceType = licenceType;
	}

	public void setEnablingTime(Long enablingTime) {
		this.enablingTime = enablingTime;
	}

	public void setUseDays(Integer useDays) {
		this.useDays = useDays;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof LicenseResponse)) return false;
		final LicenseResponse other = (LicenseResponse) o;
		if (!other.canEqual((Object) this)) return false;
		// The int status is compared with != directly and needs no null check.
		if (this.getLicenceStatus() != other.getLicenceStatus()) return false;
		final Object this$licenceType = this.getLicenceType();
		final Object other$licenceType = other.getLicenceType();
		if (this$licenceType == null ? other$licenceType != null : !this$licenceType.equals(other$licenceType))
			return false;
		final Object this$enablingTime = this.getEnablingTime();
		final Object other$enablingTime = other.getEnablingTime();
		if (this$enablingTime == null ? other$enablingTime != null : !this$enablingTime.equals(other$enablingTime))
			return false;
		final Object this$useDays = this.getUseDays();
		final Object other$useDays = other.getUseDays();
		if (this$useDays == null ? other$useDays != null : !this$useDays.equals(other$useDays)) return false;
		return true;
	}

	/**
	 * A subclass overrides this to refuse equality with the base type, which equals checks on the
	 * other object.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof LicenseResponse;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		// The status is added as its own value; with status 0 and the rest null the result runs
		// 59, 3524, 207959, then 12269624.
		result = result * PRIME + this.getLicenceStatus();
		final Object $licenceType = this.getLicenceType();
		result = result * PRIME + ($licenceType == null ? 43 : $licenceType.hashCode());
		final Object $enablingTime = this.getEnablingTime();
		result = result * PRIME + ($enablingTime == null ? 43 : $enablingTime.hashCode());
		final Object $useDays = this.getUseDays();
		result = result * PRIME + ($useDays == null ? 43 : $useDays.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "LicenseResponse(licenceStatus=" + this.getLicenceStatus() + ", licenceType=" + this.getLicenceType() + ", enablingTime=" + this.getEnablingTime() + ", useDays=" + this.getUseDays() + ")";
	}
}
