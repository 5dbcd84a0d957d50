/*
 * Holds seven string connection values: an access key id and secret, a topic, a client id, an
 * endpoint, a bucket name and a server address. equals and hashCode cover all seven fields in
 * declaration order, treating two nulls as equal, and toString prints all seven. Every field
 * starts null and nothing checks values on set, so a partly filled object is allowed.
 */
package com.ellerix.datacenter.domain.response.pnc;

import java.io.Serializable;

/**
 * 类描述：下载链接信息响应
 *
 */
public class DownConnectResponse implements Serializable {
    private String accessKeyId;
	private String accessKeySecret;
	private String dstTopic;
	private String clienTid;
	private String endPoint;
	private String bucketName;
	/**
	 * The capitalised name is used as is by the getter, setter, equals, hashCode and the toString
	 * label, so renaming it means changing each of those together.
	 */
	private String ServAddr;

	public String getAccessKeyId() {
		return accessKeyId;
	}

	public String getAccessKeySecret() {
		return accessKeySecret;
	}

	public String getDstTopic() {
		return dstTopic;
	}

	public String getClienTid() {
		return clienTid;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getServAddr() {
		return ServAddr;
	}

	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public void setDstTopic(String dstTopic) {
		this.dstTopic = dstTopic;
	}

	public void setClienTid(String clienTid) {
		this.clienTid = clienTid;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	/**
	 * The parameter shares the field's name, so the this. prefix is what makes the assignment
	 * reach the field.
	 */
	public void setServAddr(String ServAddr) {
		this.ServAddr = ServAddr;
	}

	/**
	 * Comparison stops at the first differing field, checked in declaration order from accessKeyId
	 * to ServAddr.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof DownConnectResponse)) return false;
		final DownConnectResponse other = (DownConnectResponse) o;
		// The reverse canEqual call keeps equals symmetric when a subclass overrides canEqual to
		// accept only its own type.
		if (!other.canEqual((Object) this)) return false;
		final Object this$accessKeyId = this.getAccessKeyId();
		final Object other$accessKeyId = other.getAccessKeyId();
		if (this$accessKeyId == null ? other$accessKeyId != null : !this$accessKeyId.equals(other$accessKeyId))
			return false;
		final Object this$accessKeySecret = this.getAccessKeySecret();
		final Object other$accessKeySecret = other.getAccessKeySecret();
		if (this$accessKeySecret == null ? other$accessKeySecret != null : !this$accessKeySecret.equals(other$accessKeySecret))
			return false;
		final Object this$dstTopic = this.getDstTopic();
		final Object other$dstTopic = other.getDstTopic();
		if (this$dstTopic == null ? other$dstTopic != null : !this$dstTopic.equals(other$dstTopic)) return false;
		final Object this$clienTid = this.getClienTid();
		final Object other$clienTid = other.getClienTid();
		if (this$clienTid == null ? other$clienTid != null : !this$clienTid.equals(other$clienTid)) return false;
		final Object this$endPoint = this.getEndPoint();
		final Object other$endPoint = other.getEndPoint();
		if (this$endPoint == null ? other$endPoint != null : !this$endPoint.equals(other$endPoint)) return false;
		final Object this$bucketName = this.getBucketName();
		final Object other$bucketName = other.getBucketName();
		if (this$bucketName == null ? other$bucketName != null : !this$bucketName.equals(other$bucketName))
			return false;
		final Object this$ServAddr = this.getServAddr();
		final Object other$ServAddr = other.getServAddr();
		if (this$ServAddr == null ? other$ServAddr != null : !this$ServAddr.equals(other$ServAddr)) return false;
		return true;
	}

	/**
	 * A subclass that adds fields to equals should override this to return true only for its own
	 * type.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof DownConnectResponse;
	}

	@Override
	public int hashCode() {
		// Each of the seven fields adds result * 59 plus its hash, or 43 for null, and the int
		// wraps on overflow; with all fields null the first steps give 102, 6061, 357642 and
		// 21100921, and later steps wrap past the int range, which is allowed since only equal
		// objects must share a hash.
		final int PRIME = 59;
		int result = 1;
		final Object $accessKeyId = this.getAccessKeyId();
		result = result * PRIME + ($accessKeyId == null ? 43 : $accessKeyId.hashCode());
		final Object $accessKeySecret = this.getAccessKeySecret();
		result = result * PRIME + ($accessKeySecret == null ? 43 : $accessKeySecret.hashCode());
		final Object $dstTopic = this.getDstTopic();
		result = result * PRIME + ($dstTopic == null ? 43 : $dstTopic.hashCode());
		final Object $clienTid = this.getClienTid();
		result = result * PRIME + ($clienTid == null ? 43 : $clienTid.hashCode());
		final Object $endPoint = this.getEndPoint();
		result = result * PRIME + ($endPoint == null ? 43 : $endPoint.hashCode());
		final Object $bucketName = this.getBucketName();
		result = result * PRIME + ($bucketName == null ? 43 : $bucketName.hashCode());
		final Object $ServAddr = this.getServAddr();
		result = result * PRIME + ($ServAddr == null ? 43 : $ServAddr.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "DownConnectResponse(accessKeyId=" + this.getAccessKeyId() + ", accessKeySecret=" + this.getAccessKeySecret() + ", dstTopic=" + this.getDstTopic() + ", clienTid=" + this.getClienTid() + ", endPoint=" + this.getEndPoint() + ", bucketName=" + this.getBucketName() + ", ServAddr=" + this.getServAddr() + ")";
	}
}
