/*
 * Handles ReconciliationInfo per park through MyBatis. delRepeat takes a park id and a report date
 * string, and insert and update write single entries. findBillList maps rows between a Long start
 * and end time to ReconciliationVo items.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.ReconciliationInfo;
import com.ellerix.datacenter.domain.vo.common.ReconciliationVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ReconciliationInfoDao {
	void delRepeat(@Param("parkId") Long parkId, @Param("reportDate") String reportDate);

	void insert(ReconciliationInfo entity);

	void update(ReconciliationInfo entity);

	List<ReconciliationVo> findBillList(@Param("parkId") Long parkId, @Param("startTime") Long startTime, @Param("endTime") Long endTime);
}
