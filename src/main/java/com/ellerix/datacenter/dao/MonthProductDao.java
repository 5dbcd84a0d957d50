/*
 * Reads one MonthProduct by its Long id; no writes are declared.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.MonthProduct;

/**
 * descripiton 月租车产品dao
 *
 */
public interface MonthProductDao {
	public MonthProduct selectById(Long id);
}
