/** Stand-in for the parking cloud (com.ellerix.cloudcenter): merchants' day-long discounts. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.domain.merchant.DiscountDay;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface MerchantDiscountService {

    /** the discount of the plate valid at time (yyyy-MM-dd HH:mm:ss) */
    ObjectResponse<DiscountDay> findValidDiscountDay(String plateNum, Long parkId, String time);
}
