/** Stand-in for the parking cloud (com.ellerix.cloudcenter): records channel alarms. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.domain.other.ChannelAlarm;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface ChannelAlarmService {

    ObjectResponse addAlarm(ChannelAlarm channelAlarm);
}
