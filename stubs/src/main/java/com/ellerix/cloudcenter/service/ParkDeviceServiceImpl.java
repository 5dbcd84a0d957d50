/** Stand-in for the parking cloud (com.ellerix.cloudcenter): devices of park channels (table park_device), their status and tokens. */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.ParkDeviceService;
import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ParkDeviceServiceImpl extends CloudJdbc implements ParkDeviceService, com.ellerix.cloudcenter.api.park.ParkDeviceService {

    private static final String BY_CHANNEL = "SELECT d.* FROM park_device d JOIN park_inoutdevice c ON c.id = d.channel_id WHERE d.park_id = ? AND ";

    @Override
    public ObjectResponse<List<ParkDevice>> getDeviceByChannel(Long parkId, String inandoutCode, Integer type) {
        return found(list(ParkDevice.class, BY_CHANNEL + "c.inandout_code = ? AND d.type = ?", parkId, inandoutCode, type));
    }

    @Override
    public ObjectResponse<List<ParkDevice>> getDeviceListByChannelId(Long channelId, Integer type) {
        return found(list(ParkDevice.class, "SELECT * FROM park_device WHERE channel_id = ? AND (? IS NULL OR type = ?)", channelId, type, type));
    }

    @Override
    public ObjectResponse<List<ParkDevice>> getDeviceListByParkChannelId(Long parkId, Integer channelId, Integer type) {
        return found(list(ParkDevice.class, "SELECT * FROM park_device WHERE park_id = ? AND channel_id = ? AND type = ?", parkId, channelId, type));
    }

    @Override
    public ObjectResponse<List<ParkDevice>> getDeviceListByParkRegionId(Long parkId, Integer regionId, Integer type) {
        return found(list(ParkDevice.class, BY_CHANNEL + "c.region_id = ? AND d.type = ?", parkId, regionId, type));
    }

    @Override
    public ObjectResponse modifyStatus(Long parkId, String deviceNo, Integer status, String reason, Long time) {
        return changed(jdbc.update("UPDATE park_device SET status = ?, end_updatetime = COALESCE(FROM_UNIXTIME(?), NOW())"
                + " WHERE park_id = ? AND device_no = ?", status, time, parkId, deviceNo));
    }

    @Override
    public ObjectResponse updateAccessToken(List<Map<String, String>> tokens) {
        int rows = 0;
        for (Map<String, String> token : tokens) {
            rows += jdbc.update("UPDATE park_device SET access_token = ? WHERE serial_number = ?", token.get("accessToken"), token.get("serialNumber"));
        }
        return changed(rows);
    }
}
