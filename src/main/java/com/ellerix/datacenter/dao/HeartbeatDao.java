/*
 * Stores and reads device heartbeats through MyBatis. It writes a new heartbeat, updates one by
 * its id, and fetches the latest heartbeat for a park id and device number. It also lists
 * heartbeats that match an int offline value.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.Heartbeat;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HeartbeatDao {

    /**
     * 描述:保存心跳数据
     *
     * @param entity
     */
    public void insertStatusInfo(Heartbeat entity);

    /**
     * 描述:查询上一条数据
     *
     * @return
     */
    public Heartbeat getLast(@Param(value = "parkId") Long parkId, @Param(value = "deviceNo") String deviceNo);

    /**
     * 描述:更新心跳数据
     *
     * @param entity
     */
    public void updateStatusById(Heartbeat entity);


    /**
     * 获取离线数据的心跳
     *
     * @param offline
     * @return
     */
    public List<Heartbeat> getOffline(int offline);
}
