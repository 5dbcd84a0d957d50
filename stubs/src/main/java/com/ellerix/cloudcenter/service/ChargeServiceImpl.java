/** Stand-in for the parking cloud (com.ellerix.cloudcenter): charge rules of parks and regions and the parts of each rule, by rule code. */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.ChargeService;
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

import org.springframework.stereotype.Service;

@Service
public class ChargeServiceImpl extends CloudJdbc implements ChargeService {

    @Override
    public ObjectResponse<List<ParkChargeconfig>> getConfigs(Long parkId) {
        return found(list(ParkChargeconfig.class, "SELECT * FROM park_chargeconfig WHERE park_id = ? AND COALESCE(status, 0) <> 1", parkId));
    }

    @Override
    public ObjectResponse<ParkChargeconfig> getConfigsBycode(Long parkId, String billtypecode) {
        return found(one(ParkChargeconfig.class, "SELECT * FROM park_chargeconfig WHERE park_id = ? AND billtypecode = ?", parkId, billtypecode));
    }

    @Override
    public ObjectResponse<List<RegionChargeconfig>> getRegionConfigs(Long parkId) {
        return found(list(RegionChargeconfig.class, "SELECT * FROM region_chargeconfig WHERE park_id = ?", parkId));
    }

    @Override
    public ObjectResponse<ChargeNaturalday> getNaturalday(String billtypecode) {
        return found(one(ChargeNaturalday.class, "SELECT * FROM charge_naturalday WHERE billtypecode = ?", billtypecode));
    }

    @Override
    public ObjectResponse<ChargeDaynight> getDaynight(String billtypecode) {
        return found(one(ChargeDaynight.class, "SELECT * FROM charge_daynight WHERE billtypecode = ?", billtypecode));
    }

    @Override
    public ObjectResponse<Charge24charge> get24Hours(String billtypecode) {
        return found(one(Charge24charge.class, "SELECT * FROM charge24charge WHERE billtypecode = ?", billtypecode));
    }

    @Override
    public ObjectResponse<List<Charge24chargeSet>> get24HoursSet(String billtypecode) {
        return found(list(Charge24chargeSet.class, "SELECT * FROM charge24charge_set WHERE billtypecode = ? ORDER BY feespantime", billtypecode));
    }

    @Override
    public ObjectResponse<ChargeOnce> getOnce(String billtypecode, Integer dayType) {
        return found(one(ChargeOnce.class, "SELECT * FROM charge_once WHERE billtypecode = ? AND day_type = ?", billtypecode, dayType));
    }

    @Override
    public ObjectResponse<List<ChargeDyration>> getDyration(String billtypecode, Integer chargeType, Integer dayType) {
        return found(list(ChargeDyration.class, "SELECT * FROM charge_dyration WHERE billtypecode = ? AND charge_type = ? AND day_type = ?"
                + " ORDER BY start_time_module", billtypecode, chargeType, dayType));
    }
}
