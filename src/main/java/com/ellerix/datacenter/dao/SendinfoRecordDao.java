/*
 * Extends the shared BaseDao with a lookup by message id.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.commonbase.dao.BaseDao;
import com.ellerix.datacenter.domain.SendinfoRecord;

import org.apache.ibatis.annotations.Param;

/**
 * descripiton 通知数据表
 *
 */
public interface SendinfoRecordDao extends BaseDao<SendinfoRecord> {

	/**
	 * Returns a single record, so MyBatis fails if more than one row matches the message id and
	 * operType.
	 */
	SendinfoRecord selectOneByMsgId(@Param("messageId") String messageId,
									@Param("operType") int operType);
}
