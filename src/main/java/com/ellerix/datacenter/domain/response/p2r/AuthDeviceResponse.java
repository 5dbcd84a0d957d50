/*
 * Holds six device-authorization response values: a token, a time value kept as text, an Integer
 * type code and three message or prefix strings, each null until set. equals and hashCode compare
 * every field by value, with null equal only to null. Both walk the fields in the same fixed
 * order, so equal objects always hash alike. toString prints every field.
 */
package com.ellerix.datacenter.domain.response.p2r;

import java.io.Serializable;

/**
 * 类描述：设备授权
 *
 */
public class AuthDeviceResponse implements Serializable {
    private String token;
	private String cloudTime;
	private Integer enexType;
	private String redpackUrlPrefix;
	private String headMsg;
	private String bottomMsg;

	public String getToken() {
		return token;
	}

	public String getCloudTime() {
		return cloudTime;
	}

	public Integer getEnexType() {
		return enexType;
	}

	public String getRedpackUrlPrefix() {
		return redpackUrlPrefix;
	}

	public String getHeadMsg() {
		return headMsg;
	}

	public String getBottomMsg() {
		return bottomMsg;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCloudTime(String cloudTime) {
		this.cloudTime = cloudTime;
	}

	public void setEnexType(Integer enexType) {
		this.enexType = enexType;
	}

	public void setRedpackUrlPrefix(String redpackUrlPrefix) {
		this.redpackUrlPrefix = redpackUrlPrefix;
	}

	public void setHeadMsg(String headMsg) {
		this.headMsg = headMsg;
	}

	public void setBottomMsg(String bottomMsg) {
		this.bottomMsg = bottomMsg;
	}

	/**
	 * Fields are compared one at a time and the first mismatch returns false; enexType is checked
	 * first, then the strings in declaration order.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AuthDeviceResponse)) return false;
		final AuthDeviceResponse other = (AuthDeviceResponse) o;
		// Asking the other object's canEqual lets a subclass that overrides it refuse equality
		// with a plain AuthDeviceResponse, keeping a.equals(b) and b.equals(a) in agreement.
		if (!other.canEqual((Object) this)) return false;
		final Object this$enexType = this.getEnexType();
		final Object other$enexType = other.getEnexType();
		if (this$enexType == null ? other$enexType != null : !this$enexType.equals(other$enexType)) return false;
		final Object this$token = this.getToken();
		final Object other$token = other.getToken();
		if (this$token == null ? other$token != null : !this$token.equals(other$token)) return false;
		final Object this$cloudTime = this.getCloudTime();
		final Object other$cloudTime = other.getCloudTime();
		if (this$cloudTime == null ? other$cloudTime != null : !this$cloudTime.equals(other$cloudTime)) return false;
		final Object this$redpackUrlPrefix = this.getRedpackUrlPrefix();
		final Object other$redpackUrlPrefix = other.getRedpackUrlPrefix();
		if (this$redpackUrlPrefix == null ? other$redpackUrlPrefix != null : !this$redpackUrlPrefix.equals(other$redpackUrlPrefix))
			return false;
		final Object this$headMsg = this.getHeadMsg();
		final Object other$headMsg = other.getHeadMsg();
		if (this$headMsg == null ? other$headMsg != null : !this$headMsg.equals(other$headMsg)) return false;
		final Object this$bottomMsg = this.getBottomMsg();
		final Object other$bottomMsg = other.getBottomMsg();
		if (this$bottomMsg == null ? other$bottomMsg != null : !this$bottomMsg.equals(other$bottomMsg)) return false;
		return true;
	}

	/**
	 * A subclass that adds fields to equals should override this to accept only its own type.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof AuthDeviceResponse;
	}

	@Override
	public int hashCode() {
		// Each field folds in as result * 59 plus its hash, adding 43 for a null field, and int
		// overflow simply wraps; for example with enexType and token null the first two steps give
		// 1 * 59 + 43 = 102 and 102 * 59 + 43 = 6061.
		final int PRIME = 59;
		int result = 1;
		final Object $enexType = this.getEnexType();
		result = result * PRIME + ($enexType == null ? 43 : $enexType.hashCode());
		final Object $token = this.getToken();
		result = result * PRIME + ($token == null ? 43 : $token.hashCode());
		final Object $cloudTime = this.getCloudTime();
		result = result * PRIME + ($cloudTime == null ? 43 : $cloudTime.hashCode());
		final Object $redpackUrlPrefix = this.getRedpackUrlPrefix();
		result = result * PRIME + ($redpackUrlPrefix == null ? 43 : $redpackUrlPrefix.hashCode());
		final Object $headMsg = this.getHeadMsg();
		result = result * PRIME + ($headMsg == null ? 43 : $headMsg.hashCode());
		final Object $bottomMsg = this.getBottomMsg();
		result = result * PRIME + ($bottomMsg == null ? 43 : $bottomMsg.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Output is built from the getters, so a subclass that overrides a getter changes what is
		// printed.
		return "AuthDeviceResponse(token=" + this.getToken() + ", cloudTime=" + this.getCloudTime() + ", enexType=" + this.getEnexType() + ", redpackUrlPrefix=" + this.getRedpackUrlPrefix() + ", headMsg=" + this.getHeadMsg() + ", bottomMsg=" + this.getBottomMsg() + ")";
	}
}
