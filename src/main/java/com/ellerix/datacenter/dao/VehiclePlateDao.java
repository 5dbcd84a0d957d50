package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.VehiclePlate;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * descripiton 关键字查询车辆车牌号dao
 *
 */
public interface VehiclePlateDao {

	/**
	 * carCode is bound as plateNum, so the statement must refer to plateNum. relId is an Integer,
	 * not a Long like parkId.
	 */
	public VehiclePlate select(@Param("relId") Integer relId, @Param("plateNum") String carCode);

	/**
	 * @description 查找车牌对应的vip时效
	 * @param parkId
	 * @param plateNum
	 * @return
	 */
	VehiclePlate selectVip(@Param("parkId") Long parkId, @Param("plateNum") String plateNum);

	/**
	 *
	 *@description 【查询vip车牌】
	 * @param parkId
	 * @return List<VehiclePlate>
	 */
	List<VehiclePlate> selectAllValidVip(Long parkId);
}
