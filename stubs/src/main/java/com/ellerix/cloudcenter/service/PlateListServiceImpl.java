/** Stand-in for the parking cloud (com.ellerix.cloudcenter): plate lists of a park: blacklist, stored-value cards (store_card, store_card_plate), inner vehicles (vehicle_plate) and visitors (park_visit). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.BlacklistService;
import com.ellerix.cloudcenter.api.ParkVisitService;
import com.ellerix.cloudcenter.api.StoreCardService;
import com.ellerix.cloudcenter.api.VehicleService;
import com.ellerix.cloudcenter.domain.blacklist.Blacklist;
import com.ellerix.cloudcenter.domain.storecard.StoreCard;
import com.ellerix.cloudcenter.domain.storecard.StoreCardPlate;
import com.ellerix.cloudcenter.domain.vehicle.VehiclePlate;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import org.springframework.stereotype.Service;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class PlateListServiceImpl extends CloudJdbc implements BlacklistService, StoreCardService, VehicleService, ParkVisitService {

    /** blacklist entries not withdrawn (type 3 or status 1) and in their time range */
    private static final String VALID_BLACK = " AND COALESCE(type, 0) <> 3 AND COALESCE(status, 0) <> 1"
            + " AND (start_time IS NULL OR start_time <= NOW()) AND (end_time IS NULL OR end_time >= NOW())";

    public ObjectResponse<Blacklist> getById(Long id) {
        return found(one(Blacklist.class, "SELECT * FROM blacklist WHERE id = ?", id));
    }

    public ObjectResponse<Blacklist> getValidByPlate(Long parkId, String plate) {
        return found(one(Blacklist.class, "SELECT * FROM blacklist WHERE park_id = ? AND plate = ?" + VALID_BLACK, parkId, plate));
    }

    public ObjectResponse<List<Blacklist>> getValidByParkId(Long parkId) {
        return found(list(Blacklist.class, "SELECT * FROM blacklist WHERE park_id = ?" + VALID_BLACK + " ORDER BY id", parkId));
    }

    public ObjectResponse<List<StoreCardPlate>> getStoreCardPlate(String plateNum) {
        return found(list(StoreCardPlate.class, "SELECT * FROM store_card_plate WHERE plate_num = ?", plateNum));
    }

    public ObjectResponse<List<StoreCard>> getStoreCardList(List<StoreCardPlate> plates) {
        return found(list(StoreCard.class, "SELECT * FROM store_card WHERE id IN (" + String.join(",", Collections.nCopies(plates.size(), "?")) + ")",
                plates.stream().map(StoreCardPlate::getCardId).collect(Collectors.toList()).toArray()));
    }

    public ObjectResponse<StoreCard> getStoreCardDetail(Integer cardId) {
        return found(one(StoreCard.class, "SELECT * FROM store_card WHERE id = ?", cardId));
    }

    public ObjectResponse<List<StoreCard>> getValidStoreCards(String plateNum, Long parkId) {
        return found(list(StoreCard.class, "SELECT c.* FROM store_card c JOIN store_card_plate p ON p.card_id = c.id WHERE p.plate_num = ? AND c.park_id = ?"
                + " AND NOW() BETWEEN c.start_time AND c.end_time AND c.balance > 0", plateNum, parkId));
    }

    public ObjectResponse<VehiclePlate> selectVip(Long parkId, String plateNum) {
        return found(one(VehiclePlate.class, "SELECT * FROM vehicle_plate WHERE park_id = ? AND plate_num = ? AND status = 1"
                + " AND (start_time IS NULL OR start_time <= NOW()) AND (end_time IS NULL OR end_time >= NOW())", parkId, plateNum));
    }

    public ObjectResponse checkVisitPlate(Long parkId, String plateNum) {
        Integer booked = jdbc.queryForObject("SELECT COUNT(*) FROM park_visit WHERE park_id = ? AND plate_num = ? AND NOW() BETWEEN start_time AND end_time",
                Integer.class, parkId, plateNum);
        return booked > 0 ? ResponseUtils.returnSuccessResponse() : ResponseUtils.returnErrorResponse("404");
    }
}
