/*
 * Holds a single time value as text, with value-based equals and hashCode, so two instances are
 * equal exactly when their cloudTime strings are equal or both null.
 */
package com.ellerix.datacenter.domain.response.p2r;

import java.io.Serializable;

/**
 * 类描述：请求心跳响应
 *
 */
public class HeartbeatResponse implements Serializable{
    
	private String cloudTime;

	public String getCloudTime() {
		return cloudTime;
	}

	public void setCloudTime(String cloudTime) {
		this.cloudTime = cloudTime;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof HeartbeatResponse)) return false;
		final HeartbeatResponse other = (HeartbeatResponse) o;
		// The reverse canEqual check lets a subclass refuse equality and keeps equals symmetric.
		if (!other.canEqual((Object) this)) return false;
		final Object this$cloudTime = this.getCloudTime();
		final Object other$cloudTime = other.getCloudTime();
		if (this$cloudTime == null ? other$cloudTime != null : !this$cloudTime.equals(other$cloudTime)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof HeartbeatResponse;
	}

	@Override
	public int hashCode() {
		// An unset cloudTime hashes to 1 * 59 + 43 = 102; a set one gives 59 plus the String's
		// hash.
		final int PRIME = 59;
		int result = 1;
		final Object $cloudTime = this.getCloudTime();
		result = result * PRIME + ($cloudTime == null ? 43 : $cloudTime.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "HeartbeatResponse(cloudTime=" + this.getCloudTime() + ")";
	}
}
