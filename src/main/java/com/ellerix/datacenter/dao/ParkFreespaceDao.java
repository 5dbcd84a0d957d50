package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.ParkFreespace;

/**
 * descripiton 车辆空余车位dao
 *
 */
public interface ParkFreespaceDao {
	/**
	 * @description 更新车位记录
	 * @param entity
	 * @return
	 */
	int updateFreeSpace(ParkFreespace entity);

	/**
	 * @description 查找车位信息
	 * @param parkId
	 * @return
	 */
	int selectParkFree(Long parkId);
}
