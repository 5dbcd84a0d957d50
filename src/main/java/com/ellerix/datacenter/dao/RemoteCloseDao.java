/*
 * Declares one write operation that stores a RemoteClose entity and returns nothing.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.RemoteClose;

public interface RemoteCloseDao {
	void insert(RemoteClose entity);
}
