/*
 * Marks devices offline once their heartbeats stop, records the outage and alerts operations
 * staff. execute takes the rows from heartbeatDao.getOffline, loads each device, and acts only on
 * status 1 devices whose endUpdatetime is at least 180 seconds old. Each such device is set to
 * status 2 with reason 断网 and written to the offline table. When it belongs to a channel, an SMS
 * goes out, and for device types 1 and 5 the channel cache is cleared.
 */
package com.ellerix.datacenter.service.impl;

import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.api.HeartbeatHandleService;
import com.ellerix.datacenter.dao.HeartbeatDao;
import com.ellerix.datacenter.dao.HeartbeatOfflineDao;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.Heartbeat;
import com.ellerix.datacenter.domain.HeartbeatOffline;
import com.ellerix.datacenter.service.handle.CacheHandle;
import com.ellerix.datacenter.service.handle.PublicHandle;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @Description : 设备心跳包处理
 */
@Service
public class HeartbeatHandleServiceImpl implements HeartbeatHandleService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private HeartbeatDao heartbeatDao;

    @Autowired
    private HeartbeatOfflineDao heartbeatOfflineDao;

    @Autowired
    private ParkDeviceDao parkDeviceDao;

    @Autowired
    private ParkDeviceService parkDeviceService;

    @Autowired
    private PublicHandle publicHandle;

    @Autowired
    private ParkService parkService;

    @Value("${datacenter.environment}")
    private String environment;

    @Autowired
    private CacheHandle cacheHandle;

    /**
     * Returns the success response unless a call inside the loop throws; nothing is caught here.
     */
    public ObjectResponse execute() {
        List<Heartbeat> heartbeats = heartbeatDao.getOffline(180);
        logger.info("<心跳包定时处理> 心跳包断开设备个数：{}", heartbeats == null ? 0 : heartbeats.size());
        // The null check in the loop condition makes a null result behave like an empty list.
        for (int i = 0; heartbeats != null && i < heartbeats.size(); i++) {
            Heartbeat heartbeat = heartbeats.get(i);
            Long parkId = heartbeat.getParkId();
            String deviceNo = heartbeat.getDeviceNo();
            ParkDevice parkDevice = parkDeviceDao.getByDeviceNo(parkId, deviceNo);
            //设备为空或状态已为离线，跳过
            if (parkDevice == null || parkDevice.getStatus() == 2) {
                // Devices whose status is neither 1 nor 2 are also left untouched.
                continue;
            } else if (parkDevice.getStatus() == 1) {
                Long now = DateTools.unixTimestamp();
                Date endUpdatetime = parkDevice.getEndUpdatetime();
                // Both sides are in seconds, since endUpdatetime's milliseconds are divided by
                // 1000. Example: now 10000 and last update at 9800 gives 200 ≥ 180, so the device
                // goes offline; a null endUpdatetime skips it.
                if (endUpdatetime != null && now - (endUpdatetime.getTime() / 1000) >= 180) {
                    // The time stored as the last connection is the heartbeat row's serverTime,
                    // while the SMS below shows endUpdatetime.
                    parkDeviceService.modifyStatus(parkId, deviceNo, 2, "断网", heartbeat.getServerTime());
                    HeartbeatOffline heartbeatOffline = new HeartbeatOffline();
                    heartbeatOffline.setParkId(parkId);
                    heartbeatOffline.setLastConnectionTime(heartbeat.getServerTime());
                    heartbeatOffline.setDeviceNo(deviceNo);
                    heartbeatOfflineDao.insertOffLine(heartbeatOffline);

                    ObjectResponse<Park> parkObjectResponse = parkService.findByParkId(parkId);
                    // The park lookup is checked with ResponseUtils.notError before getData; the
                    // park supplies the name for the message and the code for cache clearing.
                    ResponseUtils.notError(parkObjectResponse);
                    Park park = parkObjectResponse.getData();
                    // A channelId of 0 means no SMS and no cache clearing, and so does a failed
                    // channel lookup.
                    if (parkDevice.getChannelId() != 0) {
                        ObjectResponse<ParkInoutdevice> objectResponse = parkService.getInoutDeviceById(parkDevice.getChannelId().longValue());
                        if (ResultTools.isSuccess(objectResponse)) {
                            String content = "【设备离线提醒】车场名称：" + park.getParkName() + "，出入口名称：" + objectResponse.getData().getInandoutName() + "，设备编号" + parkDevice.getDeviceNo() + "，最后通讯时间：" + DateTools.getFormat(endUpdatetime);
                            publicHandle.sendSmgToOpsUser(content, parkId);

                            // Device types other than 1 and 5 keep their cache entries.
                            if (parkDevice.getType() == 1) {
                                //清除设备缓存信息
                                cacheHandle.closeForClearCache(park.getParkCode(),
                                        parkDevice.getSerialNumber(), objectResponse.getData().getInandoutCode());
                            } else if (parkDevice.getType() == 5) {
                                //清除穿梭车设备缓存信息
                                cacheHandle.closeForRobotClearCache(park.getParkCode(),
                                        parkDevice.getSerialNumber(), objectResponse.getData().getInandoutCode());
                            }
                        }
                    }
                }
            }
        }
        return ResponseUtils.returnSuccessResponse();
    }
}
