/*
 * Stores P2cEnex entries, lists fee-less ones per park, and sets a Double fee by id.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.P2cEnex;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * descripiton 车牌对应车场进出Dao
 *
 */
public interface P2cEnexDao {
	void insert(P2cEnex entity);
	
	/**
	 * All three arguments are bound by name, so the mapped query refers to plateNum, parkId and
	 * id.
	 */
	P2cEnex selectByPlateNum(@Param("plateNum") String plateNum, @Param("parkId") Long parkId, @Param("id") Long id);

	/**
	 * @description 获取无服务费的停车记录
	 * @param parkId
	 * @return
	 */
	List<P2cEnex> selectNoFee(Long parkId);

	void updateFee(@Param("id") Long id, @Param("fee") Double fee);
}
