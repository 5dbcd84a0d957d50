/** Stand-in for the parking cloud (com.ellerix.cloudcenter): payments of orders (order_pay), the discount numbers a payment used (order_discount) and merchants' day discounts (discount_day). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.MerchantDiscountService;
import com.ellerix.cloudcenter.api.OrderDiscountService;
import com.ellerix.cloudcenter.api.OrderPayService;
import com.ellerix.cloudcenter.api.request.SumOrderPayRequest;
import com.ellerix.cloudcenter.domain.charge.dto.OrderSumFeeDto;
import com.ellerix.cloudcenter.domain.merchant.DiscountDay;
import com.ellerix.cloudcenter.domain.order.SumOrderPayDto;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.domain.response.PageQuery;
import com.ellerix.commonbase.util.ResponseUtils;
import org.springframework.stereotype.Service;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@Service
public class OrderPayServiceImpl extends CloudJdbc implements OrderPayService, OrderDiscountService, MerchantDiscountService {

    /** 404 when the order does not exist; fills parkId, tradeNo, payTime and payDate when missing */
    public ObjectResponse addOrderPay(OrderPay orderPay) {
        OrderInfo order = one(OrderInfo.class, "SELECT * FROM order_info WHERE order_num = ?", orderPay.getOrderNum());
        if (order == null) {
            return ResponseUtils.returnErrorResponse("404", "order not found");
        }
        if (orderPay.getParkId() == null) {
            orderPay.setParkId(order.getParkId());
        }
        if (orderPay.getTradeNo() == null) {
            orderPay.setTradeNo(CodeTools.GenerateTradeNo());
        }
        if (orderPay.getPayTime() == null) {
            orderPay.setPayTime(orderPay.getPayDate() != null ? orderPay.getPayDate().getTime() / 1000 : DateTools.unixTimestamp());
        }
        if (orderPay.getPayDate() == null) {
            orderPay.setPayDate(new Date(orderPay.getPayTime() * 1000));
        }
        orderPay.setId(insert("order_pay", orderPay));
        return ResponseUtils.returnSuccessResponse(orderPay);
    }

    public ObjectResponse<List<OrderPay>> findList(PageQuery<OrderPay> pageQuery) {
        return found(byExample("order_pay", pageQuery.getParam() != null ? pageQuery.getParam() : new OrderPay()));
    }

    public ObjectResponse<OrderPay> findOne(OrderPay example) {
        return found(byExample("order_pay", example).stream().findFirst().orElse(null));
    }

    /** payments with payTimeStart <= payTime < payTimeEnd (any status when payStatus is null); no red packets or refunds here */
    public ObjectResponse<SumOrderPayDto> sumOrderPay(SumOrderPayRequest request) {
        return found(one(SumOrderPayDto.class, "SELECT COUNT(*) AS total_count, COALESCE(SUM(total_price), 0) AS total_price, COALESCE(SUM(paid_price), 0) AS paid_price,"
                        + " COALESCE(SUM(discount_price), 0) AS discount_price, COALESCE(SUM(paid_price), 0) AS actual_cash, 0 AS redpack_ret FROM order_pay"
                        + " WHERE park_id = ? AND pay_time >= ? AND pay_time < ? AND (? IS NULL OR pay_status = ?)",
                request.getParkId(), request.getPayTimeStart(), request.getPayTimeEnd(), request.getPayStatus(), request.getPayStatus()));
    }

    public ObjectResponse<OrderSumFeeDto> getSumFee(String parkCode, String orderNum) {
        if (one(OrderInfo.class, "SELECT * FROM order_info WHERE order_num = ? AND park_code = ?", orderNum, parkCode) == null) {
            return ResponseUtils.returnErrorResponse("404", "order not found");
        }
        Map<String, Object> sums = paySums(orderNum);
        OrderSumFeeDto dto = new OrderSumFeeDto();
        dto.setPaidPrice(((Number) sums.get("paid")).floatValue());
        dto.setDiscountPrice(((Number) sums.get("discounted")).floatValue());
        dto.setLastPayTime(sums.get("last") == null ? null : ((Number) sums.get("last")).longValue());
        return ResponseUtils.returnSuccessResponse(dto);
    }

    public ObjectResponse<Map<String, String>> findDiscountNos(String tradeNo, Long parkId) {
        String nos = jdbc.queryForObject("SELECT GROUP_CONCAT(discount_no) FROM order_discount WHERE trade_no = ? AND park_id = ?", String.class, tradeNo, parkId);
        return found(nos == null ? null : Collections.singletonMap("discountNos", nos));
    }

    public ObjectResponse<DiscountDay> findValidDiscountDay(String plateNum, Long parkId, String time) {
        return found(one(DiscountDay.class, "SELECT * FROM discount_day WHERE plate_num = ? AND park_id = ? AND ? BETWEEN start_time AND end_time ORDER BY id DESC",
                plateNum, parkId, time));
    }
}
