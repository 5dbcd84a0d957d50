/** Stand-in for the parking cloud (com.ellerix.cloudcenter): month cards. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.response.MonthCardDto;
import com.ellerix.cloudcenter.api.response.MonthDetailDto;
import com.ellerix.cloudcenter.domain.monthcar.MonthInfo;
import com.ellerix.cloudcenter.domain.monthcar.MonthProduct;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

public interface MonthCarService {

    /** a normal card of the plate valid now in the region (null region: any) */
    ObjectResponse<MonthInfo> getValidMonthCar(Long parkId, String plateNum, Integer regionId);

    ObjectResponse<MonthProduct> getValidMonthProduct(Long parkId, String plateNum, Integer regionId);

    /** the plate's latest normal or expired card (cardStatus 4 once past its end) */
    ObjectResponse<MonthInfo> getMonthCar(Long parkId, String plateNum, Integer regionId);

    /** whether the card still has a free slot for this plate (fewer of its other plates in park than plotCount) */
    boolean isAbCar(Long parkId, String plateNum, int monthId, Integer plotCount);

    ObjectResponse<MonthDetailDto> getMonthCarDetail(Long parkId, String plateNum, Integer regionId);

    default ObjectResponse<MonthDetailDto> getMonthCarDetail(Long parkId, String plateNum) {
        return getMonthCarDetail(parkId, plateNum, null);
    }

    ObjectResponse<List<MonthCardDto>> getValidByParkId(Long parkId);
}
