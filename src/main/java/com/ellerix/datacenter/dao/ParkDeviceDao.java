/*
 * Adds two park-scoped ParkDevice lookups to the shared BaseDao operations.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.commonbase.dao.BaseDao;

import org.apache.ibatis.annotations.Param;

public interface ParkDeviceDao extends BaseDao<ParkDevice> {

    /**
     * The direction argument is bound under the name type, so the mapped query must use type.
     */
    public ParkDevice getByChannelId(@Param("parkId") long parkId, @Param("channelId") long channelId, @Param("type") int direction);

    public ParkDevice getByDeviceNo(@Param("parkId") long parkId, @Param("deviceNo") String deviceNo);
}
