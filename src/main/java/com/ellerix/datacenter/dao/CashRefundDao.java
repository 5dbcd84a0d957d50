/*
 * Declares one insert of a CashRefund entity, with nothing returned to the caller.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.CashRefund;

/**
 * descripiton 现金退款dao
 *
 */
public interface CashRefundDao {
	void insert(CashRefund cashRefund);
}
