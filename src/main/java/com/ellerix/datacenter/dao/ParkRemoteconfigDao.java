package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.ParkRemoteconfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * descripiton 停车场远程配置dao
 *
 */
public interface ParkRemoteconfigDao {

	/**
	 * @description 查询某车场指定进出类型的远程配置
	 * @param parkId
	 * @param enexType
	 * @return
	 */
	List<ParkRemoteconfig> selectByParkId(@Param("parkId") Long parkId,
			@Param("enexType") Integer enexType);

}
