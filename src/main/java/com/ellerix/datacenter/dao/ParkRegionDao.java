package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.ParkRegion;

import java.util.List;

/**
 * descripiton 车位管理dao
 *
 */
public interface ParkRegionDao {

	/**
	 * @description 查询某个车位的信息
	 * @param parkRegionId
	 * @return
	 */
	public ParkRegion selectById(Long parkRegionId);

	/**
	 * @description 根据车场外部编号来查询这个车场的车位实体
	 * @param parkCode
	 * @return
	 */
	public List<ParkRegion> selectByParkCode(String parkCode);
}
