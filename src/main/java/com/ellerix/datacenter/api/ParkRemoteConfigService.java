package com.ellerix.datacenter.api;

import com.ellerix.datacenter.domain.ParkRemoteconfig;

import java.util.List;
import java.util.Map;

/**
 * getRemoteConfigMapByPark groups configs by config name, while selectByParkId also filters by
 * clientType.
 */
public interface ParkRemoteConfigService {

    /**
     * 根据停车场获取远程设备参数配置
     * @param park_id
     * @param clientType
     */
    List<ParkRemoteconfig> selectByParkId(long park_id, int clientType);

    /**
     * 根据停车场获取远程设备参数配置【 key="configName"，value = "List<ParkRemoteconfig" 】
     * @param parkId
     */
    Map<String, List<ParkRemoteconfig>>  getRemoteConfigMapByPark(long parkId);
}
