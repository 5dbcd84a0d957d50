/*
 * Declares the fee-rate lookups for a parking lot, each wrapping its result in an ObjectResponse.
 */
package com.ellerix.datacenter.api.fee;

import com.ellerix.cloudcenter.domain.charge.Charge24charge;
import com.ellerix.cloudcenter.domain.charge.Charge24chargeSet;
import com.ellerix.cloudcenter.domain.charge.ChargeDaynight;
import com.ellerix.cloudcenter.domain.charge.ChargeDyration;
import com.ellerix.cloudcenter.domain.charge.ChargeNaturalday;
import com.ellerix.cloudcenter.domain.charge.ChargeOnce;
import com.ellerix.cloudcenter.domain.park.ParkChargeconfig;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

/**
 * 费率查询业务
 */
public interface ChargeService {

	/**
	 * Keyed by the numeric park id, while every other lookup here takes the park code string; it
	 * returns all charge configs as a list.
	 */
	ObjectResponse<List<ParkChargeconfig>> getConfigs(Long parkId);
	
    ObjectResponse<ChargeNaturalday> getNaturalday(String parkCode);

    ObjectResponse<ChargeDaynight> getDaynight(String parkCode);

    ObjectResponse<Charge24charge> get24Hours(String parkCode);

    ObjectResponse<List<Charge24chargeSet>> get24HoursSet(String parkCode);

    /**
     * Narrows the once-charge lookup by channel id as well as park code.
     */
    ObjectResponse<ChargeOnce> getOnce(String parkCode, int channelId);

    /**
     * Returns a list filtered by charge id and vehicle type id.
     */
    ObjectResponse<List<ChargeDyration>> getDyration(String parkCode, int chargeId, int vehicleTypeId);
}
