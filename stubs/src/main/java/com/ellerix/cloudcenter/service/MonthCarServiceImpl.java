/** Stand-in for the parking cloud (com.ellerix.cloudcenter): month cards (month_info, month_product); a card is valid while cardStatus is 1 and now lies between its start and end time. */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.response.MonthCardDto;
import com.ellerix.cloudcenter.api.response.MonthDetailDto;
import com.ellerix.cloudcenter.domain.monthcar.MonthInfo;
import com.ellerix.cloudcenter.domain.monthcar.MonthProduct;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import org.springframework.stereotype.Service;

import java.util.Date;
import java.util.List;

@Service
public class MonthCarServiceImpl extends CloudJdbc implements MonthCarService {

    private static final String OF_PLATE = "SELECT * FROM month_info WHERE park_id = ? AND FIND_IN_SET(?, plate_num)"
            + " AND (? IS NULL OR COALESCE(region_id, '') IN ('', '0') OR FIND_IN_SET(?, region_id))";
    private static final String VALID = " AND card_status = 1 AND NOW() BETWEEN start_time AND end_time";

    public ObjectResponse<MonthInfo> getValidMonthCar(Long parkId, String plateNum, Integer regionId) {
        return found(one(MonthInfo.class, OF_PLATE + VALID + " ORDER BY end_time DESC", parkId, plateNum, regionId, regionId));
    }

    public ObjectResponse<MonthProduct> getValidMonthProduct(Long parkId, String plateNum, Integer regionId) {
        MonthInfo card = getValidMonthCar(parkId, plateNum, regionId).getData();
        return found(card == null ? null : one(MonthProduct.class, "SELECT * FROM month_product WHERE id = ?", card.getProductId()));
    }

    public ObjectResponse<MonthInfo> getMonthCar(Long parkId, String plateNum, Integer regionId) {
        MonthInfo card = one(MonthInfo.class, OF_PLATE + " AND card_status IN (1, 4) AND start_time <= NOW() ORDER BY end_time DESC",
                parkId, plateNum, regionId, regionId);
        if (card != null && card.getEndTime().before(new Date())) {
            card.setCardStatus(4);
        }
        return found(card);
    }

    public boolean isAbCar(Long parkId, String plateNum, int monthId, Integer plotCount) {
        MonthInfo card = one(MonthInfo.class, "SELECT * FROM month_info WHERE id = ?", monthId);
        if (card == null) {
            return true;
        }
        List<String> inPark = jdbc.queryForList("SELECT plate_num FROM order_info WHERE park_id = ? AND service_status = 1 AND plate_num <> ? AND FIND_IN_SET(plate_num, ?)",
                String.class, parkId, plateNum, card.getPlateNum());
        return inPark.size() < (plotCount == null ? 1 : plotCount);
    }

    /** always a success: 非月卡车 without a card; expireDays are the days left until the end date */
    public ObjectResponse<MonthDetailDto> getMonthCarDetail(Long parkId, String plateNum, Integer regionId) {
        MonthInfo card = getMonthCar(parkId, plateNum, regionId).getData();
        MonthDetailDto dto = new MonthDetailDto();
        dto.setExpireDays(card == null || card.getCardStatus() == 4 ? 0 : DateTools.differentDays(new Date(), card.getEndTime()));
        if (card == null) {
            dto.setMonthType(MonthDetailDto.MonthType.非月卡车);
        } else if (card.getCardStatus() == 4) {
            dto.setMonthType(MonthDetailDto.MonthType.过期月卡车);
        } else if (!isAbCar(parkId, plateNum, card.getId().intValue(), card.getPlotCount())) {
            dto.setMonthType(MonthDetailDto.MonthType.多位多车占用);
        } else {
            dto.setMonthType(MonthDetailDto.MonthType.月卡车);
        }
        return ResponseUtils.returnSuccessResponse(dto);
    }

    public ObjectResponse<List<MonthCardDto>> getValidByParkId(Long parkId) {
        return found(list(MonthCardDto.class, "SELECT m.id AS card_id, m.plate_num, m.card_owner, m.plot_count, p.card_type,"
                + " DATE_FORMAT(m.start_time, '%Y-%m-%d') AS start_date, DATE_FORMAT(m.end_time, '%Y-%m-%d') AS end_date"
                + " FROM month_info m LEFT JOIN month_product p ON p.id = m.product_id"
                + " WHERE m.park_id = ? AND m.card_status = 1 AND NOW() BETWEEN m.start_time AND m.end_time ORDER BY m.id", parkId));
    }
}
