/*
 * Declares a single insert that stores a ChannelDualcamera entity and returns nothing.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.ChannelDualcamera;

/**
 * descripiton 双识别仪dao
 *
 */
public interface ChannelDualcameraDao {
	void insert(ChannelDualcamera channelDualcamera);
}
