/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the devices of park channels and their status. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

public interface ParkDeviceService {

    ObjectResponse<List<ParkDevice>> getDeviceByChannel(Long parkId, String inandoutCode, Integer type);

    /** type null: all types */
    ObjectResponse<List<ParkDevice>> getDeviceListByChannelId(Long channelId, Integer type);

    ObjectResponse<List<ParkDevice>> getDeviceListByParkChannelId(Long parkId, Integer channelId, Integer type);

    ObjectResponse<List<ParkDevice>> getDeviceListByParkRegionId(Long parkId, Integer regionId, Integer type);

    /** status 1 online, 2 offline, 3 fault; time: unix seconds of the change, null for now */
    ObjectResponse modifyStatus(Long parkId, String deviceNo, Integer status, String reason, Long time);
}
