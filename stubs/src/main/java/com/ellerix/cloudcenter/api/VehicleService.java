/** Stand-in for the parking cloud (com.ellerix.cloudcenter): a park's own (inner) vehicles. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.domain.vehicle.VehiclePlate;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface VehicleService {

    /** the plate's inner-vehicle entry valid now */
    ObjectResponse<VehiclePlate> selectVip(Long parkId, String plateNum);
}
