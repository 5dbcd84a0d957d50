/*
 * Inserts and updates Reconciliation records, and counts those for a park on a report date string.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.Reconciliation;

import org.apache.ibatis.annotations.Param;

public interface ReconciliationDao {
	int insert(Reconciliation entity);

	int countReconciliation(@Param("parkId") Long parkId, @Param("reportDate") String reportDate);

	int update(Reconciliation entity);
}
