/** Stand-in for the parking cloud (com.ellerix.cloudcenter): finds orders in table order_info, tells a plate's type and computes fees. */
// Fee rule: a stay of at most 15 minutes is free; a longer stay costs 2.00 yuan for every started hour of the whole stay
// (16 minutes 2.00, 61 minutes 4.00). Unpaid = that fee less what the order's paid payments (order_pay, payStatus 2) paid and discounted.
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.MonthCarService;
import com.ellerix.cloudcenter.api.OrderService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.StoreCardService;
import com.ellerix.cloudcenter.api.VipCarService;
import com.ellerix.cloudcenter.api.request.QueryOrderFeeRequest;
import com.ellerix.cloudcenter.api.response.PlateTypeDto;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.cloudcenter.domain.park.ParkConfig;
import com.ellerix.cloudcenter.domain.storecard.StoreCard;
import com.ellerix.cloudcenter.domain.vip.VipType;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ResultTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.constants.PlateTypeEnum;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.OrderPay;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Map;

@Service
public class OrderServiceImpl extends CloudJdbc implements OrderService {

    private static final long FREE_SECONDS = 15 * 60;
    private static final BigDecimal PER_HOUR = new BigDecimal("2.00");

    @Autowired
    private ParkService parkService;
    @Autowired
    private MonthCarService monthCarService;
    @Autowired
    private VipCarService vipCarService;
    @Autowired
    private StoreCardService storeCardService;

    public ObjectResponse<OrderInfo> findByOrderNum(String orderNum) {
        return found(one(OrderInfo.class, "SELECT * FROM order_info WHERE order_num = ?", orderNum));
    }

    public ObjectResponse<OrderInfo> findByOrderInfo(OrderInfo example) {
        return found(byExample("order_info", example).stream().findFirst().orElse(null));
    }

    public ObjectResponse<OrderInfo> findInPark(String plateNum, String parkCode) {
        return found(one(OrderInfo.class, "SELECT * FROM order_info WHERE plate_num = ? AND park_code = ? AND service_status = 1 ORDER BY enter_time DESC",
                plateNum, parkCode));
    }

    /** inandoutCode does not narrow the match */
    public ObjectResponse<OrderInfo> fuzzyPlate(Long parkId, String inandoutCode, String plateNum) {
        return found(list(OrderInfo.class, "SELECT * FROM order_info WHERE park_id = ? AND service_status = 1 ORDER BY enter_time DESC", parkId)
                .stream().filter(o -> near(o.getPlateNum(), plateNum)).findFirst().orElse(null));
    }

    public ObjectResponse<OrderInfo> fuzzyOutPlate(Long parkId, String plateNum) {
        return found(list(OrderInfo.class, "SELECT * FROM order_info WHERE park_id = ? AND service_status = 2 ORDER BY exit_time DESC", parkId)
                .stream().filter(o -> near(o.getPlateNum(), plateNum)).findFirst().orElse(null));
    }

    private static boolean near(String a, String b) {
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        int differ = 0;
        for (int i = 0; i < a.length(); i++) {
            differ += a.charAt(i) == b.charAt(i) ? 0 : 1;
        }
        return differ <= 1;
    }

    public ObjectResponse<PlateTypeDto> getPlateType(Long parkId, String plateNum) {
        return getPlateType(parkId, plateNum, null);
    }

    /** month card, else VIP car, else stored-value card, else temporary */
    public ObjectResponse<PlateTypeDto> getPlateType(Long parkId, String plateNum, Integer regionId) {
        PlateTypeDto dto = new PlateTypeDto();
        ObjectResponse<VipType> vip;
        if (ResultTools.isSuccess(monthCarService.getValidMonthCar(parkId, plateNum, regionId))) {
            dto.setPlateTypeEnum(PlateTypeEnum.月卡车);
        } else if (ResultTools.isSuccess(vip = vipCarService.getValidVipCar(parkId, plateNum))) {
            dto.setPlateTypeEnum(PlateTypeEnum.VIP车辆);
            dto.setCarDesc(vip.getData().getName());
        } else if (ResultTools.isSuccess(storeCardService.getValidStoreCards(plateNum, parkId))) {
            dto.setPlateTypeEnum(PlateTypeEnum.储值卡车);
        } else {
            dto.setPlateTypeEnum(PlateTypeEnum.临时车);
        }
        return ResponseUtils.returnSuccessResponse(dto);
    }

    /** 404 without such an order, 3004 when it has left */
    public ObjectResponse<QueryOrderFeeResponse> p2cQueryFee(QueryOrderFeeRequest request) {
        ObjectResponse<OrderInfo> order = ToolsUtil.isNotNull(request.getOrderNum()) ? findByOrderNum(request.getOrderNum())
                : findInPark(request.getPlateNum(), request.getParkCode());
        if (!ResultTools.isSuccess(order)) {
            return ResponseUtils.returnErrorResponse("404", "order not found");
        }
        if (!Integer.valueOf(1).equals(order.getData().getServiceStatus())) {
            return ResponseUtils.returnErrorResponse("3004", "the vehicle has left");
        }
        ObjectResponse<QueryOrderFeeResponse> fee = p2cQueryFee(order.getData(), parkService.getParkConfig(order.getData().getParkId()).getData());
        if (request.getCarType() != null) {
            fee.getData().setCarType(request.getCarType());
        }
        return fee;
    }

    public ObjectResponse<QueryOrderFeeResponse> p2cQueryFee(OrderInfo orderInfo, ParkConfig parkConfig, String channelId) {
        return p2cQueryFee(orderInfo, parkConfig);
    }

    public ObjectResponse<QueryOrderFeeResponse> p2cQueryFee(OrderInfo orderInfo, ParkConfig parkConfig) {
        long queryTime = orderInfo.getExitTime() != null ? orderInfo.getExitTime() : DateTools.unixTimestamp();
        long parkTime = Math.max(0, queryTime - orderInfo.getEnterTime());
        BigDecimal total = parkTime <= FREE_SECONDS ? BigDecimal.ZERO : PER_HOUR.multiply(BigDecimal.valueOf((parkTime + 3599) / 3600));
        Map<String, Object> sums = paySums(orderInfo.getOrderNum());
        BigDecimal paid = new BigDecimal(sums.get("paid").toString());
        BigDecimal discounted = new BigDecimal(sums.get("discounted").toString());
        BigDecimal unpaid = total.subtract(paid).subtract(discounted).max(BigDecimal.ZERO);
        QueryOrderFeeResponse fee = new QueryOrderFeeResponse();
        fee.setOrderNum(orderInfo.getOrderNum());
        fee.setPlateNum(orderInfo.getPlateNum());
        fee.setCarType(orderInfo.getCarType());
        Park park = parkService.findByParkId(orderInfo.getParkId()).getData();
        fee.setParkName(park == null ? null : park.getParkName());
        fee.setEnterTime(orderInfo.getEnterTime());
        fee.setQueryTime(queryTime);
        fee.setParkTime(parkTime);
        fee.setTotalAmount(money(total));
        fee.setPaidAmount(money(paid));
        fee.setDiscountAmount(money(discounted));
        fee.setDiscountPrice(money(BigDecimal.ZERO));
        fee.setUnpayPrice(money(unpaid));
        fee.setPayTime(sums.get("last") == null ? null : ((Number) sums.get("last")).longValue());
        fee.setStatus(unpaid.signum() > 0 ? 2 : 1);
        fee.setFreeTime(parkConfig == null || parkConfig.getIsfreeAfterpay() == null ? 0L : parkConfig.getIsfreeAfterpay() * 60L);
        return ResponseUtils.returnSuccessResponse(fee);
    }

    public ObjectResponse<QueryOrderFeeResponse> pncQueryFee(QueryOrderFeeRequest request) {
        return p2cQueryFee(request);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 404 when the plate has no valid stored-value card in the park with enough balance */
    public ObjectResponse chargeStoreCardComplete(QueryOrderFeeResponse fee, String orderNum, Long parkId) {
        BigDecimal due = new BigDecimal(ToolsUtil.isNull(fee.getUnpayPrice()) ? "0" : fee.getUnpayPrice());
        if (due.signum() <= 0) {
            return ResponseUtils.returnSuccessResponse();
        }
        StoreCard card = one(StoreCard.class, "SELECT c.* FROM store_card c JOIN store_card_plate p ON p.card_id = c.id WHERE p.plate_num = ? AND c.park_id = ?"
                + " AND NOW() BETWEEN c.start_time AND c.end_time AND c.balance >= ? ORDER BY c.id", fee.getPlateNum(), parkId, due);
        if (card == null || jdbc.update("UPDATE store_card SET balance = balance - ? WHERE id = ? AND balance >= ?", due, card.getId(), due) == 0) {
            return ResponseUtils.returnErrorResponse("404", "no stored-value card with enough balance");
        }
        BigDecimal discount = new BigDecimal(ToolsUtil.isNull(fee.getDiscountPrice()) ? "0" : fee.getDiscountPrice());
        OrderPay pay = payOf(parkId, orderNum, fee, 2, due.add(discount));
        pay.setPaidPrice(money(due));
        pay.setPayTerminal("储值卡" + card.getId());
        insert("order_pay", pay);
        return ResponseUtils.returnSuccessResponse(pay);
    }

    /** a pending payment (payStatus 1) of the unpaid fee */
    public ObjectResponse addOrderAfterPay(Long parkId, QueryOrderFeeResponse fee) {
        if (!ResultTools.isSuccess(findByOrderNum(fee.getOrderNum()))) {
            return ResponseUtils.returnErrorResponse("404", "order not found");
        }
        OrderPay pay = payOf(parkId, fee.getOrderNum(), fee, 1,
                BigDecimal.valueOf(ToolsUtil.parseDouble(fee.getUnpayPrice()) + ToolsUtil.parseDouble(fee.getDiscountPrice())));
        pay.setPaidPrice(money(BigDecimal.ZERO));
        pay.setPayTerminal("先离场后付费");
        insert("order_pay", pay);
        return ResponseUtils.returnSuccessResponse(pay);
    }

    private OrderPay payOf(Long parkId, String orderNum, QueryOrderFeeResponse fee, int payStatus, BigDecimal total) {
        OrderPay pay = new OrderPay();
        pay.setParkId(parkId);
        pay.setOrderNum(orderNum);
        pay.setTradeNo(CodeTools.GenerateTradeNo());
        pay.setPayStatus(payStatus);
        pay.setTotalPrice(money(total));
        pay.setDiscountPrice(ToolsUtil.isNull(fee.getDiscountPrice()) ? money(BigDecimal.ZERO) : fee.getDiscountPrice());
        pay.setPayTime(fee.getQueryTime() != null ? fee.getQueryTime() : DateTools.unixTimestamp());
        pay.setPayDate(new Date(pay.getPayTime() * 1000));
        return pay;
    }
}
