/** Stand-in for the parking cloud (com.ellerix.cloudcenter): parking orders: lookups, plate type and fees. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.request.QueryOrderFeeRequest;
import com.ellerix.cloudcenter.api.response.PlateTypeDto;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;

public interface OrderService {

    ObjectResponse<OrderInfo> findByOrderNum(String orderNum);

    /** the latest order matching every non-null field of the example */
    ObjectResponse<OrderInfo> findByOrderInfo(OrderInfo example);

    ObjectResponse<OrderInfo> findInPark(String plateNum, String parkCode);

    /** an order in park whose plate differs from plateNum in at most one character */
    ObjectResponse<OrderInfo> fuzzyPlate(Long parkId, String inandoutCode, String plateNum);

    /** the latest exited order whose plate differs from plateNum in at most one character */
    ObjectResponse<OrderInfo> fuzzyOutPlate(Long parkId, String plateNum);

    ObjectResponse<PlateTypeDto> getPlateType(Long parkId, String plateNum);

    ObjectResponse<PlateTypeDto> getPlateType(Long parkId, String plateNum, Integer regionId);

    ObjectResponse<QueryOrderFeeResponse> p2cQueryFee(QueryOrderFeeRequest request);

    /** fee up to orderInfo.exitTime, or up to now when it is null */
    ObjectResponse<QueryOrderFeeResponse> p2cQueryFee(OrderInfo orderInfo, ParkConfig parkConfig);

    ObjectResponse<QueryOrderFeeResponse> p2cQueryFee(OrderInfo orderInfo, ParkConfig parkConfig, String channelId);

    ObjectResponse<QueryOrderFeeResponse> pncQueryFee(QueryOrderFeeRequest request);

    /** pays the unpaid fee from a valid stored-value card of the plate */
    ObjectResponse chargeStoreCardComplete(QueryOrderFeeResponse fee, String orderNum, Long parkId);

    /** registers that the unpaid fee is to be paid after leaving (a pending payment) */
    ObjectResponse addOrderAfterPay(Long parkId, QueryOrderFeeResponse fee);
}
