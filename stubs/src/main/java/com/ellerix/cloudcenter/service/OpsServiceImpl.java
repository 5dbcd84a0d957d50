/** Stand-in for the parking cloud (com.ellerix.cloudcenter): operations users of parks (table ops_user) and channel alarms (table channel_alarm). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.ChannelAlarmService;
import com.ellerix.cloudcenter.api.OpsService;
import com.ellerix.cloudcenter.domain.ops.OpsUser;
import com.ellerix.cloudcenter.domain.other.ChannelAlarm;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import org.springframework.stereotype.Service;

@Service
public class OpsServiceImpl extends CloudJdbc implements OpsService, ChannelAlarmService {

    @Override
    public ObjectResponse<OpsUser> getPermissionUserByParkId(Long parkId) {
        return found(one(OpsUser.class, "SELECT * FROM ops_user WHERE park_id = ?", parkId));
    }

    @Override
    public ObjectResponse addAlarm(ChannelAlarm alarm) {
        return changed(jdbc.update("INSERT INTO channel_alarm (park_id, channel_code, alarm_type, status) VALUES (?, ?, ?, ?)",
                alarm.getParkId(), alarm.getChannelCode(), alarm.getAlarmType(), alarm.getStatus()));
    }
}
