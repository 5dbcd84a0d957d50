/*
 * Fetches one VehicleOper by its Long operation id; read-only.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.VehicleOper;

/**
 * descripiton 车牌操作记录dao
 *
 */
public interface VehicleOperDao {

	public VehicleOper selectById(Long operId);
}
