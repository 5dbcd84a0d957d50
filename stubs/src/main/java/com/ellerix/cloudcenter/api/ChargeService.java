/** Stand-in for the parking cloud (com.ellerix.cloudcenter): the charge rules of a park and their parts. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.domain.charge.Charge24charge;
import com.ellerix.cloudcenter.domain.charge.Charge24chargeSet;
import com.ellerix.cloudcenter.domain.charge.ChargeDaynight;
import com.ellerix.cloudcenter.domain.charge.ChargeDyration;
import com.ellerix.cloudcenter.domain.charge.ChargeNaturalday;
import com.ellerix.cloudcenter.domain.charge.ChargeOnce;
import com.ellerix.cloudcenter.domain.park.ParkChargeconfig;
import com.ellerix.cloudcenter.domain.park.RegionChargeconfig;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

public interface ChargeService {

    ObjectResponse<List<ParkChargeconfig>> getConfigs(Long parkId);

    ObjectResponse<ParkChargeconfig> getConfigsBycode(Long parkId, String billtypecode);

    ObjectResponse<List<RegionChargeconfig>> getRegionConfigs(Long parkId);

    ObjectResponse<ChargeNaturalday> getNaturalday(String billtypecode);

    ObjectResponse<ChargeDaynight> getDaynight(String billtypecode);

    ObjectResponse<Charge24charge> get24Hours(String billtypecode);

    ObjectResponse<List<Charge24chargeSet>> get24HoursSet(String billtypecode);

    ObjectResponse<ChargeOnce> getOnce(String billtypecode, Integer dayType);

    ObjectResponse<List<ChargeDyration>> getDyration(String billtypecode, Integer chargeType, Integer dayType);
}
