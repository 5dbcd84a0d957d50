/** Stand-in for the parking cloud (com.ellerix.cloudcenter): stored-value cards. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.domain.storecard.StoreCard;
import com.ellerix.cloudcenter.domain.storecard.StoreCardPlate;
import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

public interface StoreCardService {

    ObjectResponse<List<StoreCardPlate>> getStoreCardPlate(String plateNum);

    ObjectResponse<List<StoreCard>> getStoreCardList(List<StoreCardPlate> plates);

    ObjectResponse<StoreCard> getStoreCardDetail(Integer cardId);

    /** the plate's cards in the park that are valid now and have a balance */
    ObjectResponse<List<StoreCard>> getValidStoreCards(String plateNum, Long parkId);
}
