package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.ReportBclient;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * descripiton 远程付款统计dao
 *
 */
public interface ReportBclientDao {
	void insert(ReportBclient entity);

	/**
	 * @param parkId
	 * @param startTime
	 * @param endTime
	 * @param name
	 * @return
	 */
	int selectByName(@Param("parkId") Long parkId, @Param("startTime") Date startTime,
					 @Param("endTime") Date endTime, @Param("name") String name);
}
