/** Stand-in for the parking cloud (com.ellerix.cloudcenter): VIP cars of a park (vip_type, vip_record; a car's latest record is its state). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.VipCarService;
import com.ellerix.cloudcenter.api.response.VipInfoDto;
import com.ellerix.cloudcenter.api.response.VipTypeDto;
import com.ellerix.cloudcenter.domain.vip.VipRecord;
import com.ellerix.cloudcenter.domain.vip.VipType;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import org.springframework.stereotype.Service;

import java.util.List;

@Service
public class VipCarServiceImpl extends CloudJdbc implements VipCarService {

    /** VIP cars whose latest record is not a removal and runs now */
    private static final String VALID_VIP = " FROM vip_record r JOIN vip_type t ON t.id = r.type_id WHERE t.park_id = ? AND r.oper_type <> 3"
            + " AND NOW() BETWEEN r.start_time AND r.end_time AND r.id = (SELECT MAX(x.id) FROM vip_record x WHERE x.vip_id = r.vip_id)";

    public ObjectResponse<VipType> getValidVipCar(Long parkId, String plateNum) {
        return found(one(VipType.class, "SELECT t.*" + VALID_VIP + " AND FIND_IN_SET(?, r.plate_num)", parkId, plateNum));
    }

    public ObjectResponse<VipRecord> getOperatorRecordById(Long id) {
        return found(one(VipRecord.class, "SELECT * FROM vip_record WHERE id = ?", id));
    }

    public ObjectResponse<VipTypeDto> getVipTypeById(Integer id) {
        return found(one(VipTypeDto.class, "SELECT * FROM vip_type WHERE id = ?", id));
    }

    public ObjectResponse<List<VipInfoDto>> getValidByParkId(Long parkId) {
        return found(list(VipInfoDto.class, "SELECT r.vip_id, r.type_id AS vip_type_id, t.name AS vip_type_name, r.plate_num, r.phone,"
                + " DATE_FORMAT(r.start_time, '%Y-%m-%d') AS start_time, DATE_FORMAT(r.end_time, '%Y-%m-%d') AS end_time,"
                + " r.start_time AS start_date, r.end_time AS end_date,"
                + " t.type AS discount_type, t.amount AS discount_number, t.billtypecode" + VALID_VIP + " ORDER BY r.vip_id", parkId));
    }
}
