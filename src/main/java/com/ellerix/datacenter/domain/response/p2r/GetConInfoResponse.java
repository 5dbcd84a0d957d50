/*
 * Holds four string values, a product key, device name, device secret and park key, with
 * value-based equals and hashCode over all four in declaration order, where null matches only
 * null. toString includes all four fields.
 */
package com.ellerix.datacenter.domain.response.p2r;

import java.io.Serializable;

/**
 * 类描述：获取密钥响应信息
 *
 */
public class GetConInfoResponse implements Serializable {
    private String productKey;
	private String deviceName;
	private String deviceSecret;
	private String parkKey;

	public String getProductKey() {
		return productKey;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceSecret() {
		return deviceSecret;
	}

	public String getParkKey() {
		return parkKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceSecret(String deviceSecret) {
		this.deviceSecret = deviceSecret;
	}

	public void setParkKey(String parkKey) {
		this.parkKey = parkKey;
	}

	/**
	 * The four fields are compared in declaration order and the first mismatch ends the check; two
	 * fresh instances with every field null are equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof GetConInfoResponse)) return false;
		final GetConInfoResponse other = (GetConInfoResponse) o;
		// The reverse canEqual call keeps equals symmetric if a subclass narrows what it will
		// equal.
		if (!other.canEqual((Object) this)) return false;
		final Object this$productKey = this.getProductKey();
		final Object other$productKey = other.getProductKey();
		if (this$productKey == null ? other$productKey != null : !this$productKey.equals(other$productKey))
			return false;
		final Object this$deviceName = this.getDeviceName();
		final Object other$deviceName = other.getDeviceName();
		if (this$deviceName == null ? other$deviceName != null : !this$deviceName.equals(other$deviceName))
			return false;
		final Object this$deviceSecret = this.getDeviceSecret();
		final Object other$deviceSecret = other.getDeviceSecret();
		if (this$deviceSecret == null ? other$deviceSecret != null : !this$deviceSecret.equals(other$deviceSecret))
			return false;
		final Object this$parkKey = this.getParkKey();
		final Object other$parkKey = other.getParkKey();
		if (this$parkKey == null ? other$parkKey != null : !this$parkKey.equals(other$parkKey)) return false;
		return true;
	}

	/**
	 * Override together with equals in any subclass that adds compared fields.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof GetConInfoResponse;
	}

	@Override
	public int hashCode() {
		// With all four fields null the result runs 1, 102, 6061, 357642, then 357642 * 59 + 43 =
		// 21100921; each null adds 43 and each set field adds its String hash instead.
		final int PRIME = 59;
		int result = 1;
		final Object $productKey = this.getProductKey();
		result = result * PRIME + ($productKey == null ? 43 : $productKey.hashCode());
		final Object $deviceName = this.getDeviceName();
		result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
		final Object $deviceSecret = this.getDeviceSecret();
		result = result * PRIME + ($deviceSecret == null ? 43 : $deviceSecret.hashCode());
		final Object $parkKey = this.getParkKey();
		result = result * PRIME + ($parkKey == null ? 43 : $parkKey.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Values are read through the getters and joined in declaration order.
		return "GetConInfoResponse(productKey=" + this.getProductKey() + ", deviceName=" + this.getDeviceName() + ", deviceSecret=" + this.getDeviceSecret() + ", parkKey=" + this.getParkKey() + ")";
	}
}
