/*
 * Write-only contract: one insert that stores a BizComparisonCount and returns nothing.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.BizComparisonCount;

/**
 * descripiton 比对信息统计表dao
 *
 */
public interface BizComparisonCountDao {
	void insert(BizComparisonCount bizComparisonCount);
}
