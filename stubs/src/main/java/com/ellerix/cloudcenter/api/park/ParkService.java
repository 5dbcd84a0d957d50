/** Stand-in for the parking cloud (com.ellerix.cloudcenter): park lookup by code (second API of the cloud). */
package com.ellerix.cloudcenter.api.park;

import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface ParkService {

    ObjectResponse<Park> findByParkCode(String parkCode);
}
