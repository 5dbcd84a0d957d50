/** Stand-in for the parking cloud (com.ellerix.cloudcenter): payments of orders. */
package com.ellerix.cloudcenter.api;

import com.ellerix.cloudcenter.api.request.SumOrderPayRequest;
import com.ellerix.cloudcenter.domain.charge.dto.OrderSumFeeDto;
import com.ellerix.cloudcenter.domain.order.SumOrderPayDto;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.domain.response.PageQuery;

import java.util.List;

public interface OrderPayService {

    ObjectResponse addOrderPay(OrderPay orderPay);

    /** payments matching every non-null field of the OrderPay in pageQuery.param */
    ObjectResponse<List<OrderPay>> findList(PageQuery<OrderPay> pageQuery);

    ObjectResponse<OrderPay> findOne(OrderPay example);

    ObjectResponse<SumOrderPayDto> sumOrderPay(SumOrderPayRequest request);

    ObjectResponse<OrderSumFeeDto> getSumFee(String parkCode, String orderNum);
}
