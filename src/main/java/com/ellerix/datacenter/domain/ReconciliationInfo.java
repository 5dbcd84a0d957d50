/*
 * Carries one remote reconciliation record as a mutable bean: keys for the park, plate and orders,
 * a local set of five amounts and a matching platform set, payment attributes, a result code and
 * two timestamps. Callers fill it through the setters and read it back through the getters;
 * nothing in the class compares the local amounts with the platform amounts. Equality and hashing
 * are value-based over all 23 instance fields, read through the getters in one fixed order, so two
 * instances are equal only when every field matches.
 */
package com.ellerix.datacenter.domain;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.ToString;

/**
 * 远程对账表
 */
@Data
@ToString
public class ReconciliationInfo {
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Integer id;
    /**
     * 报告日期
     */
    private String reportDate;
    /**
     * 停车场id
     */
    private Long parkId;
    /**
     * 车牌号
     */
    private String plateNum;
    /**
     * 平台订单号
     */
    private String orderNum;
    /**
     * 车场订单号
     */
    private String LocalOrderNum;
    /**
     * 三方支付流水号
     */
    private String tradeNo;
    /**
     * 车场总金额
     */
    private BigDecimal localPriceTotal;
    /**
     * 车场已支付
     */
    private BigDecimal localPricePaid;
    /**
     * 车场优惠金额
     */
    private BigDecimal localPriceDiscount;
    /**
     * 车场实收金额
     */
    private BigDecimal localActualCash;
    /**
     * 车场红包减免
     */
    private BigDecimal localRedpackRet;
    /**
     * 支付渠道
     */
    private Integer payChannel;
    /**
     * 支付方式
     */
    private Integer payWay;
    /**
     * 支付时间
     */
    private Integer payTime;
    /**
     * 平台总金额
     */
    private BigDecimal platformPriceTotal;
    /**
     * 平台已支付
     */
    private BigDecimal platformPricePaid;
    /**
     * 平台已优惠
     */
    private BigDecimal platformPriceDiscount;
    /**
     * 平台实收金额
     */
    private BigDecimal platformActualCash;
    /**
     * 平台红包减免
     */
    private BigDecimal platformRedpackRet;
    /**
     * 对账结果
     */
    private Integer result;
    /**
     * 记录创建日期
     */
    private Date createTime;
    /**
     * 记录最后更新日期
     */
    private Date updateTime;

    /**
     * Plain accessors with no copying or defaults. equals and hashCode read fields through these
     * getters rather than the fields directly, so a subclass that overrides a getter changes
     * equality and hashing too.
     */
    public Integer getId() {
		return this.id;
	}
	public String getReportDate() {
		return this.reportDate;
	}
	public Long getParkId() {
		return this.parkId;
	}
	public String getPlateNum() {
		return this.plateNum;
	}
	public String getOrderNum() {
		return this.orderNum;
	}
	public String getLocalOrderNum() {
		return this.LocalOrderNum;
	}
	public String getTradeNo() {
		return this.tradeNo;
	}
	public BigDecimal getLocalPriceTotal() {
		return this.localPriceTotal;
	}
	public BigDecimal getLocalPricePaid() {
		return this.localPricePaid;
	}
	public BigDecimal getLocalPriceDiscount() {
		return this.localPriceDiscount;
	}
	public BigDecimal getLocalActualCash() {
		return this.localActualCash;
	}
	public BigDecimal getLocalRedpackRet() {
		return this.localRedpackRet;
	}
	public Integer getPayChannel() {
		return this.payChannel;
	}
	public Integer getPayWay() {
		return this.payWay;
	}
	/**
	 * payTime is held as an Integer, unlike createTime and updateTime, which are Date; equality on
	 * it is plain integer equality.
	 */
	public Integer getPayTime() {
		return this.payTime;
	}
	public BigDecimal getPlatformPriceTotal() {
		return this.platformPriceTotal;
	}
	public BigDecimal getPlatformPricePaid() {
		return this.platformPricePaid;
	}
	public BigDecimal getPlatformPriceDiscount() {
		return this.platformPriceDiscount;
	}
	public BigDecimal getPlatformActualCash() {
		return this.platformActualCash;
	}
	public BigDecimal getPlatformRedpackRet() {
		return this.platformRedpackRet;
	}
	public Integer getResult() {
		return this.result;
	}
	public Date getCreateTime() {
		return this.createTime;
	}
	public Date getUpdateTime() {
		return this.updateTime;
	}
	/**
	 * Setters store the argument as given, with no validation, and accept null, which equals and
	 * hashCode both handle.
	 */
	public void setId(final Integer id) {
		this.id = id;
	}
	public void setReportDate(final String reportDate) {
		this.reportDate = reportDate;
	}
	public void setParkId(final Long parkId) {
		this.parkId = parkId;
	}
	public void setPlateNum(final String plateNum) {
		this.plateNum = plateNum;
	}
	public void setOrderNum(final String orderNum) {
		this.orderNum = orderNum;
	}
	public void setLocalOrderNum(final String LocalOrderNum) {
		this.LocalOrderNum = LocalOrderNum;
	}
	public void setTradeNo(final String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public void setLocalPriceTotal(final BigDecimal localPriceTotal) {
		this.localPriceTotal = localPriceTotal;
	}
	public void setLocalPricePaid(final BigDecimal localPricePaid) {
		this.localPricePaid = localPricePaid;
	}
	public void setLocalPriceDiscount(final BigDecimal localPriceDiscount) {
		this.localPriceDiscount = localPriceDiscount;
	}
	public void setLocalActualCash(final BigDecimal localActualCash) {
		this.localActualCash = localActualCash;
	}
	public void setLocalRedpackRet(final BigDecimal localRedpackRet) {
		this.localRedpackRet = localRedpackRet;
	}
	public void setPayChannel(final Integer payChannel) {
		this.payChannel = payChannel;
	}
	public void setPayWay(final Integer payWay) {
		this.payWay = payWay;
	}
	public void setPayTime(final Integer payTime) {
		this.payTime = payTime;
	}
	public void setPlatformPriceTotal(final BigDecimal platformPriceTotal) {
		this.platformPriceTotal = platformPriceTotal;
	}
	public void setPlatformPricePaid(final BigDecimal platformPricePaid) {
		this.platformPricePaid = platformPricePaid;
	}
	public void setPlatformPriceDiscount(final BigDecimal platformPriceDiscount) {
		this.platformPriceDiscount = platformPriceDiscount;
	}
	public void setPlatformActualCash(final BigDecimal platformActualCash) {
		this.platformActualCash = platformActualCash;
	}
	public void setPlatformRedpackRet(final BigDecimal platformRedpackRet) {
		this.platformRedpackRet = platformRedpackRet;
	}
	public void setResult(final Integer result) {
		this.result = result;
	}
	/**
	 * Stores the Date reference itself; Date is mutable, so a caller that later changes its Date
	 * object also changes this record, including its equality and hash code.
	 */
	public void setCreateTime(final Date createTime) {
		this.createTime = createTime;
	}
	public void setUpdateTime(final Date updateTime) {
		this.updateTime = updateTime;
	}
    /**
     * Value equality over every instance field; two records for the same order differ if any
     * amount, code or timestamp differs, including updateTime.
     */
    @Override
    public boolean equals(final Object o) {
        // Identity shortcut: an object always equals itself, without walking the fields.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without any later step
        // dereferencing it.
        if (!(o instanceof ReconciliationInfo)) {
            return false;
        }
        final ReconciliationInfo other = (ReconciliationInfo) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // to reject plain ReconciliationInfo keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        // Null-safe comparison used for every field: both null counts as equal, exactly one null
        // as unequal, otherwise the field's own equals decides. The first mismatch returns false
        // at once.
        final Object this$id = getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        // The boxed numeric fields are checked first, then strings, then amounts, then dates; the
        // order only affects how soon a mismatch is found, not the result.
        final Object this$parkId = getParkId();
        final Object other$parkId = other.getParkId();
        if (this$parkId == null ? other$parkId != null : !this$parkId.equals(other$parkId)) {
            return false;
        }
        final Object this$payChannel = getPayChannel();
        final Object other$payChannel = other.getPayChannel();
        if (this$payChannel == null ? other$payChannel != null : !this$payChannel.equals(other$payChannel)) {
            return false;
        }
        final Object this$payWay = getPayWay();
        final Object other$payWay = other.getPayWay();
        if (this$payWay == null ? other$payWay != null : !this$payWay.equals(other$payWay)) {
            return false;
        }
        final Object this$payTime = getPayTime();
        final Object other$payTime = other.getPayTime();
        if (this$payTime == null ? other$payTime != null : !this$payTime.equals(other$payTime)) {
            return false;
        }
        final Object this$result = getResult();
        final Object other$result = other.getResult();
        if (this$result == null ? other$result != null : !this$result.equals(other$result)) {
            return false;
        }
        final Object this$reportDate = getReportDate();
        final Object other$reportDate = other.getReportDate();
        if (this$reportDate == null ? other$reportDate != null : !this$reportDate.equals(other$reportDate)) {
            return false;
        }
        final Object this$plateNum = getPlateNum();
        final Object other$plateNum = other.getPlateNum();
        if (this$plateNum == null ? other$plateNum != null : !this$plateNum.equals(other$plateNum)) {
            return false;
        }
        final Object this$orderNum = getOrderNum();
        final Object other$orderNum = other.getOrderNum();
        if (this$orderNum == null ? other$orderNum != null : !this$orderNum.equals(other$orderNum)) {
            return false;
        }
        final Object this$LocalOrderNum = getLocalOrderNum();
        final Object other$LocalOrderNum = other.getLocalOrderNum();
        if (this$LocalOrderNum == null ? other$LocalOrderNum != null : !this$LocalOrderNum.equals(other$LocalOrderNum)) {
            return false;
        }
        final Object this$tradeNo = getTradeNo();
        final Object other$tradeNo = other.getTradeNo();
        if (this$tradeNo == null ? other$tradeNo != null : !this$tradeNo.equals(other$tradeNo)) {
            return false;
        }
        // BigDecimal.equals also compares scale, so 10.0 and 10.00 make two records unequal even
        // though compareTo would report them the same amount.
        final Object this$localPriceTotal = getLocalPriceTotal();
        final Object other$localPriceTotal = other.getLocalPriceTotal();
        if (this$localPriceTotal == null ? other$localPriceTotal != null : !this$localPriceTotal.equals(other$localPriceTotal)) {
            return false;
        }
        final Object this$localPricePaid = getLocalPricePaid();
        final Object other$localPricePaid = other.getLocalPricePaid();
        if (this$localPricePaid == null ? other$localPricePaid != null : !this$localPricePaid.equals(other$localPricePaid)) {
            return false;
        }
        final Object this$localPriceDiscount = getLocalPriceDiscount();
        final Object other$localPriceDiscount = other.getLocalPriceDiscount();
        if (this$localPriceDiscount == null ? other$localPriceDiscount != null : !this$localPriceDiscount.equals(other$localPriceDiscount)) {
            return false;
        }
        final Object this$localActualCash = getLocalActualCash();
        final Object other$localActualCash = other.getLocalActualCash();
        if (this$localActualCash == null ? other$localActualCash != null : !this$localActualCash.equals(other$localActualCash)) {
            return false;
        }
        final Object this$localRedpackRet = getLocalRedpackRet();
        final Object other$localRedpackRet = other.getLocalRedpackRet();
        if (this$localRedpackRet == null ? other$localRedpackRet != null : !this$localRedpackRet.equals(other$localRedpackRet)) {
            return false;
        }
        final Object this$platformPriceTotal = getPlatformPriceTotal();
        final Object other$platformPriceTotal = other.getPlatformPriceTotal();
        if (this$platformPriceTotal == null ? other$platformPriceTotal != null : !this$platformPriceTotal.equals(other$platformPriceTotal)) {
            return false;
        }
        final Object this$platformPricePaid = getPlatformPricePaid();
        final Object other$platformPricePaid = other.getPlatformPricePaid();
        if (this$platformPricePaid == null ? other$platformPricePaid != null : !this$platformPricePaid.equals(other$platformPricePaid)) {
            return false;
        }
        final Object this$platformPriceDiscount = getPlatformPriceDiscount();
        final Object other$platformPriceDiscount = other.getPlatformPriceDiscount();
        if (this$platformPriceDiscount == null ? other$platformPriceDiscount != null : !this$platformPriceDiscount.equals(other$platformPriceDiscount)) {
            return false;
        }
        final Object this$platformActualCash = getPlatformActualCash();
        final Object other$platformActualCash = other.getPlatformActualCash();
        if (this$platformActualCash == null ? other$platformActualCash != null : !this$platformActualCash.equals(other$platformActualCash)) {
            return false;
        }
        final Object this$platformRedpackRet = getPlatformRedpackRet();
        final Object other$platformRedpackRet = other.getPlatformRedpackRet();
        if (this$platformRedpackRet == null ? other$platformRedpackRet != null : !this$platformRedpackRet.equals(other$platformRedpackRet)) {
            return false;
        }
        // Date.equals compares the millisecond time value, so timestamps that differ by one
        // millisecond make the records unequal.
        final Object this$createTime = getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) {
            return false;
        }
        final Object this$updateTime = getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime)) {
            return false;
        }
        // Reached only when all 23 fields matched.
        return true;
    }
    /**
     * Hook checked in equals from the other side; this base version accepts any
     * ReconciliationInfo, including subclasses that do not override it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ReconciliationInfo;
    }
    /**
     * Hash code built from the same 23 fields in the same order as equals, so equal records always
     * get equal hash codes. Because every field is mutable, a record whose fields change while it
     * sits in a HashSet or serves as a HashMap key will no longer be found under its new hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the next field's hash.
        final int PRIME = 59;
        int result = 1;
        final Object $id = getId();
        // A null field contributes 43 instead of a hash. Worked example: id 5 gives 1*59+5 = 64; a
        // null parkId then gives 64*59+43 = 3819; the same multiply-and-add continues through
        // updateTime.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $parkId = getParkId();
        result = result * PRIME + ($parkId == null ? 43 : $parkId.hashCode());
        final Object $payChannel = getPayChannel();
        result = result * PRIME + ($payChannel == null ? 43 : $payChannel.hashCode());
        final Object $payWay = getPayWay();
        result = result * PRIME + ($payWay == null ? 43 : $payWay.hashCode());
        final Object $payTime = getPayTime();
        result = result * PRIME + ($payTime == null ? 43 : $payTime.hashCode());
        final Object $result = getResult();
        result = result * PRIME + ($result == null ? 43 : $result.hashCode());
        final Object $reportDate = getReportDate();
        result = result * PRIME + ($reportDate == null ? 43 : $reportDate.hashCode());
        final Object $plateNum = getPlateNum();
        result = result * PRIME + ($plateNum == null ? 43 : $plateNum.hashCode());
        final Object $orderNum = getOrderNum();
        result = result * PRIME + ($orderNum == null ? 43 : $orderNum.hashCode());
        final Object $LocalOrderNum = getLocalOrderNum();
        result = result * PRIME + ($LocalOrderNum == null ? 43 : $LocalOrderNum.hashCode());
        final Object $tradeNo = getTradeNo();
        result = result * PRIME + ($tradeNo == null ? 43 : $tradeNo.hashCode());
        final Object $localPriceTotal = getLocalPriceTotal();
        // BigDecimal.hashCode also depends on scale, matching the scale-sensitive equals, so 10.0
        // and 10.00 usually hash differently.
        result = result * PRIME + ($localPriceTotal == null ? 43 : $localPriceTotal.hashCode());
        final Object $localPricePaid = getLocalPricePaid();
        result = result * PRIME + ($localPricePaid == null ? 43 : $localPricePaid.hashCode());
        final Object $localPriceDiscount = getLocalPriceDiscount();
        result = result * PRIME + ($localPriceDiscount == null ? 43 : $localPriceDiscount.hashCode());
        final Object $localActualCash = getLocalActualCash();
        result = result * PRIME + ($localActualCash == null ? 43 : $localActualCash.hashCode());
        final Object $localRedpackRet = getLocalRedpackRet();
        result = result * PRIME + ($localRedpackRet == null ? 43 : $localRedpackRet.hashCode());
        final Object $platformPriceTotal = getPlatformPriceTotal();
        result = result * PRIME + ($platformPriceTotal == null ? 43 : $platformPriceTotal.hashCode());
        final Object $platformPricePaid = getPlatformPricePaid();
        result = result * PRIME + ($platformPricePaid == null ? 43 : $platformPricePaid.hashCode());
        final Object $platformPriceDiscount = getPlatformPriceDiscount();
        result = result * PRIME + ($platformPriceDiscount == null ? 43 : $platformPriceDiscount.hashCode());
        final Object $platformActualCash = getPlatformActualCash();
        result = result * PRIME + ($platformActualCash == null ? 43 : $platformActualCash.hashCode());
        final Object $platformRedpackRet = getPlatformRedpackRet();
        result = result * PRIME + ($platformRedpackRet == null ? 43 : $platformRedpackRet.hashCode());
        final Object $createTime = getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $updateTime = getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        // int arithmetic wraps on overflow after many multiplications by 59, so the result may be
        // negative; only consistency with equals matters.
        return result;
    }
}
