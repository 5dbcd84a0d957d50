/*
 * Tracks device offline entries through MyBatis. It inserts an entry and reads the current one for
 * a park id and device number. It updates an entry by id with a reconnect time and an offline
 * time, both passed as Long values.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.HeartbeatOffline;

import org.apache.ibatis.annotations.Param;

public interface HeartbeatOfflineDao {

    /**
     * 描述:保存离线数据
     *
     * @param entity
     */
    public void insertOffLine(HeartbeatOffline entity);

    /**
     * 描述:更新离线数据
     *
     * @param offId
     * @param reconnectTime
     * @param offTime
     */
    public void updateById(@Param(value = "id") Long offId, @Param("reconnectTime") Long reconnectTime,
        @Param("offTime") Long offTime);

    /**
     * 描述:查询当前未处理数据
     *
     * @return
     */
    public HeartbeatOffline selectLast(@Param(value = "parkId") Long parkId, @Param(value = "deviceNo") String deviceNo);
}
