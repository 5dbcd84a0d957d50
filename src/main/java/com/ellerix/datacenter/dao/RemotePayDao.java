/*
 * Declares a single insert of a RemotePay entity; no reads are declared here.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.RemotePay;

/**
 * descripiton 远程付款记录dao
 *
 */
public interface RemotePayDao {
	void insert(RemotePay entity);
}
