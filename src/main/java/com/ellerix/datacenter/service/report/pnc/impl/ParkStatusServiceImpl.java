/*
 * Handles a park status report: it parses the request body, resolves the reporting channel to a
 * device number, refreshes a per-park online marker in Redis, passes the figures to the inherited
 * handleService, and answers with the cloud time. verifyParams and handleService come from
 * AbstractParkStatus, so this class only supplies the lookups around them.
 */
package com.ellerix.datacenter.service.report.pnc.impl;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import com.ellerix.datacenter.dao.ParkDeviceDao;
import com.ellerix.datacenter.domain.request.pnc.DataCenterBaseRequest;
import com.ellerix.datacenter.domain.request.pnc.ParkStatusRequest;
import com.ellerix.datacenter.domain.response.pnc.ParkStatusResponse;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.report.AbstractParkStatus;
import com.ellerix.datacenter.service.report.pnc.ReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkStatusServiceImpl extends AbstractParkStatus implements ReportService {

    @Autowired
    private ParkService parkService;

    @Autowired
    private ParkDeviceDao parkDeviceDao;

    @Autowired
    private RedisUtils redisUtils;

    /**
     * Lifetime in seconds of the PNC_ONLINE_CHANNEL_ key; if no status report with a resolvable
     * channel arrives within 70 seconds, the key lapses.
     */
    private static Long TIMEOUT_SECONDS = 70L;

    @Override
    public ObjectResponse report(DataCenterBaseRequest dataCenterBaseRequest, Long parkId) {
        ParkStatusRequest parkStatusRequest = DataChangeTools.convert2bean(dataCenterBaseRequest.getBizContent(), ParkStatusRequest.class);
        verifyParams(parkStatusRequest);
        //返回给盒子的云端时间
        Long cloudTime = DateTools.unixTimestamp();
        // Stays null when the request has no channel id, when the channel lookup fails, or when no
        // device is bound to the channel; handleService then receives null.
        String deviceNo = null;
        if (parkStatusRequest.getChannelId() != null){
            ObjectResponse<ParkInoutdevice> inOutDeviceByCode = parkService.getInOutDeviceByCode(parkId, parkStatusRequest.getChannelId());
            // The online key is written only when the channel resolves, even if no device matches;
            // there is one key per park code holding the latest reporting channel id, so a second
            // channel overwrites the first.
            if (ResultTools.isSuccess(inOutDeviceByCode)){
                ParkInoutdevice data = inOutDeviceByCode.getData();
                ParkDevice parkDevice = parkDeviceDao.getByChannelId(parkId, data.getId(), 1);
                if (parkDevice != null){
                    deviceNo = parkDevice.getDeviceNo();
                }
                //更新过期时间
                redisUtils.set("PNC_ONLINE_CHANNEL_"+dataCenterBaseRequest.getParkCode(), parkStatusRequest.getChannelId(), TIMEOUT_SECONDS);
            }
        }
        handleService(parkId,cloudTime,parkStatusRequest.getLocalTime(),parkStatusRequest.getEmptyNumber(), deviceNo, dataCenterBaseRequest.getVersionNum());
        // The time field carries the same cloudTime that was passed to handleService, so the box
        // and the stored status share one timestamp.
        ParkStatusResponse parkStatusResponse = new ParkStatusResponse();
        parkStatusResponse.setTime(cloudTime);
        return ResponseUtils.returnSuccessResponse(parkStatusResponse);
    }

}
