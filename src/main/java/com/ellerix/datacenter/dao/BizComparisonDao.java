/*
 * Write-only contract: inserts one BizComparison and hands back an int result.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.BizComparison;

/**
 * descripiton 比对信息表dao
 *
 */
public interface BizComparisonDao {
	int insert(BizComparison bizComparison);
}
