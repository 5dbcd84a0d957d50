/** Stand-in for the parking cloud (com.ellerix.cloudcenter): video cloud tokens of devices (second API of the cloud). */
package com.ellerix.cloudcenter.api.park;

import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;
import java.util.Map;

public interface ParkDeviceService {

    /** each map: serialNumber, accessToken */
    ObjectResponse updateAccessToken(List<Map<String, String>> tokens);
}
