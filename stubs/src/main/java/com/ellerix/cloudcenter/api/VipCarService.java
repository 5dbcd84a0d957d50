/** Stand-in for the parking cloud (com.ellerix.cloudcenter): VIP cars and types. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.response.VipInfoDto;
import com.ellerix.cloudcenter.api.response.VipTypeDto;
import com.ellerix.cloudcenter.domain.vip.VipRecord;
import com.ellerix.cloudcenter.domain.vip.VipType;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

public interface VipCarService {

    /** the type of the plate's VIP car valid now */
    ObjectResponse<VipType> getValidVipCar(Long parkId, String plateNum);

    ObjectResponse<VipRecord> getOperatorRecordById(Long id);

    ObjectResponse<VipTypeDto> getVipTypeById(Integer id);

    ObjectResponse<List<VipInfoDto>> getValidByParkId(Long parkId);
}
