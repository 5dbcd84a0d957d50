/*
 * Records a heartbeat from a parking-lot device and refreshes the lot's free-space count.
 * Subclasses call handleService with the report's fields. It keeps one heartbeat row per park and
 * device, inserting it the first time and overwriting it after that. On later heartbeats it also
 * closes the latest offline record for that pair with the time spent offline.
 */
package com.ellerix.datacenter.service.report;

import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.datacenter.dao.HeartbeatDao;
import com.ellerix.datacenter.dao.HeartbeatOfflineDao;
import com.ellerix.datacenter.dao.ParkFreespaceDao;
import com.ellerix.datacenter.domain.Heartbeat;
import com.ellerix.datacenter.domain.HeartbeatOffline;
import com.ellerix.datacenter.domain.ParkFreespace;
import com.ellerix.datacenter.service.AbstractService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractParkStatus extends AbstractService {

	private static  final Logger log = LoggerFactory.getLogger(AbstractParkStatus.class);
	@Autowired
    private HeartbeatDao heartbeatDao;
	
	@Autowired
	private HeartbeatOfflineDao heartbeatOfflineDao;
	
	@Autowired
	private ParkFreespaceDao parkFreespaceDao;
	
	
	/**
	 * Heartbeat handling comes first, then the optional free-space update; the two do not depend
	 * on each other.
	 */
	protected void handleService(Long parkId, Long cloudTime,Long localTime,Integer empty,String deviceNo,String versionNum) {
		Heartbeat heartbeat = new Heartbeat();
		heartbeat.setParkId(parkId);
		heartbeat.setServerTime(cloudTime);//服务端接收时间
		heartbeat.setLocalTime(localTime);
		heartbeat.setDeviceNo(deviceNo);
		heartbeat.setVersionNum(versionNum);
		
		//第一步 : 更新业务数据表(心跳信息表),步骤如下
		//1.通过parkId(车场id)和deviceNo查看,是否存在记录;
		//2.如不存在,则--新增
		//3.如存在,则--更新
        Heartbeat lastHeartbeat = heartbeatDao.getLast(parkId, deviceNo);
        // The first heartbeat for a park and device pair only inserts a row, so no offline record
        // is touched.
        if(lastHeartbeat == null){
        	heartbeatDao.insertStatusInfo(heartbeat);
        }else {
			// The existing row's id is reused so the update overwrites that row instead of adding
			// another.
			heartbeat.setId(lastHeartbeat.getId());
			heartbeatDao.updateStatusById(heartbeat);
			//变成在线状态
			Long lastConnectionTime = lastHeartbeat.getServerTime();
			//更新信息
			HeartbeatOffline ret = heartbeatOfflineDao.selectLast(parkId, deviceNo);
			if (ret != null) {
				// Stores cloudTime as the reconnect time, plus the gap since the last connection
				// in the same units as the timestamps. For example, last connection 1000 and
				// cloudTime 1600 give 600.
				heartbeatOfflineDao.updateById(ret.getId(), cloudTime, cloudTime - ret.getLastConnectionTime());
			}
		}
        
        //更新车场空闲车位数据
        if(ToolsUtil.isNotNull(empty)) {
        	// Runs only when ToolsUtil.isNotNull accepts empty, so the stored free-space value is
        	// left alone when the report has none.
        	ParkFreespace parkFreespace = new ParkFreespace();
        	parkFreespace.setParkId(parkId);
        	parkFreespace.setFreeSpace(empty);
        	parkFreespaceDao.updateFreeSpace(parkFreespace);
        }
	}

}
