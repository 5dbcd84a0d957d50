/** Stand-in for the parking cloud (com.ellerix.cloudcenter): parks, settings, channels, regions, free spaces from MariaDB. */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.OpeningDtoRequest;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.park.ParkFreespace;
import com.ellerix.cloudcenter.domain.park.ParkInoutdevice;
import com.ellerix.cloudcenter.domain.park.ParkRegion;
import com.ellerix.cloudcenter.domain.park.ParkSignPlate;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;

@Service
public class ParkServiceImpl extends CloudJdbc implements ParkService, com.ellerix.cloudcenter.api.park.ParkService {

    private static final String CHANNEL = "SELECT * FROM park_inoutdevice WHERE ";

    @Override
    public ObjectResponse<Park> findByParkCode(String parkCode) {
        return found(one(Park.class, "SELECT * FROM park WHERE park_code = ?", parkCode));
    }

    @Override
    public ObjectResponse<Park> findByParkId(Long parkId) {
        return found(one(Park.class, "SELECT * FROM park WHERE id = ?", parkId));
    }

    @Override
    public ObjectResponse<List<Park>> parkListByType(Integer dataCollection) {
        return found(list(Park.class, "SELECT p.* FROM park p JOIN park_config c ON c.park_id = p.id WHERE c.data_collection = ?", dataCollection));
    }

    @Override
    public ObjectResponse<ParkConfig> getParkConfig(Long parkId) {
        return found(one(ParkConfig.class, "SELECT * FROM park_config WHERE park_id = ?", parkId));
    }

    @Override
    public ObjectResponse<ParkConfig> getParkConfig(String parkCode) {
        return found(one(ParkConfig.class, "SELECT c.* FROM park_config c JOIN park p ON p.id = c.park_id WHERE p.park_code = ?", parkCode));
    }

    @Override
    public ObjectResponse<ParkFreespace> getParkSpace(Long parkId) {
        return found(one(ParkFreespace.class, "SELECT park_id, free_space FROM park_freespace WHERE park_id = ?", parkId));
    }

    @Override
    public ObjectResponse<Integer> getFreeTime(Long parkId) {
        return found(value(Integer.class, "SELECT r.freetime FROM park_chargeconfig c JOIN (SELECT billtypecode, freetime FROM charge_naturalday"
                + " UNION ALL SELECT billtypecode, freetime FROM charge_daynight UNION ALL SELECT billtypecode, freetime FROM charge24charge) r"
                + " ON r.billtypecode = c.billtypecode WHERE c.park_id = ? AND c.default_charge = 1 AND COALESCE(c.status, 0) <> 1 LIMIT 1", parkId));
    }

    @Override
    public ObjectResponse<String> selectGroupPayType(String parkCode) {
        return found(value(String.class, "SELECT group_pay_type FROM park WHERE park_code = ?", parkCode));
    }

    @Override
    public ObjectResponse<ParkSignPlate> selectPlateSign(String parkingCode, String plateNum) {
        return found(one(ParkSignPlate.class, "SELECT * FROM park_sign_plate WHERE parking_code = ? AND plate_num = ?", parkingCode, plateNum));
    }

    @Override
    public ObjectResponse saveOpeningRecord(OpeningDtoRequest openingDtoRequest) {
        return changed(new SimpleJdbcInsert(jdbc).withTableName("opening_record").execute(new BeanPropertySqlParameterSource(openingDtoRequest)));
    }

    @Override
    public ObjectResponse<ParkInoutdevice> getChannelInfo(Long parkId, String deviceNo) {
        return found(one(ParkInoutdevice.class, "SELECT c.* FROM park_inoutdevice c JOIN park_device d ON d.channel_id = c.id"
                + " WHERE d.park_id = ? AND ? IN (d.serial_number, d.device_no)", parkId, deviceNo));
    }

    @Override
    public ObjectResponse<ParkInoutdevice> getInOutDeviceByCode(Long parkId, String inandoutCode) {
        return found(one(ParkInoutdevice.class, CHANNEL + "park_id = ? AND inandout_code = ?", parkId, inandoutCode));
    }

    @Override
    public ObjectResponse<ParkInoutdevice> getInoutDeviceById(Long id) {
        return found(one(ParkInoutdevice.class, CHANNEL + "id = ?", id));
    }

    @Override
    public ObjectResponse<List<ParkInoutdevice>> getChannelByType(Long parkId, Integer inandoutType) {
        return found(list(ParkInoutdevice.class, CHANNEL + "park_id = ? AND inandout_type = ? AND status <> 1", parkId, inandoutType));
    }

    /** also the deleted channels (status 1) */
    @Override
    public ObjectResponse<List<ParkInoutdevice>> getAllChannel(Long parkId) {
        return found(list(ParkInoutdevice.class, CHANNEL + "park_id = ?", parkId));
    }

    @Override
    public ObjectResponse<List<ParkInoutdevice>> getInoutByParkId(Long parkId) {
        return found(list(ParkInoutdevice.class, CHANNEL + "park_id = ? AND status <> 1", parkId));
    }

    @Override
    public ObjectResponse<ParkRegion> getParkRegionById(Long id) {
        return found(one(ParkRegion.class, "SELECT * FROM park_region WHERE id = ?", id));
    }

    @Override
    public ObjectResponse<List<ParkRegion>> selectRegionById(Long parkId) {
        return found(list(ParkRegion.class, "SELECT * FROM park_region WHERE park_id = ?", parkId));
    }
}
