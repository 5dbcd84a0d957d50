/*
 * Reads the CustomInnerpark configuration for one park by its Long park id.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.CustomInnerpark;

/**
 * descripiton 临散停车场造statusCode配置Dao
 *
 */
public interface CustomInnerparkDao {
	CustomInnerpark getByParkId(Long parkId);
}
