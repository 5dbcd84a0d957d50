/** Stand-in for the parking cloud (com.ellerix.cloudcenter): opens and closes orders (order_info) as vehicles enter and leave, keeps the park's free spaces (park_freespace) and lone enter/exit records (order_enex_record). */
package com.ellerix.cloudcenter.service;

import com.ellerix.cloudcenter.api.CarOrderEnterService;
import com.ellerix.cloudcenter.api.CarOrderExitService;
import com.ellerix.cloudcenter.api.OrderEnexService;
import com.ellerix.cloudcenter.api.OrderSimpleExitService;
import com.ellerix.cloudcenter.api.ParkService;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.request.SimpleExitRequest;
import com.ellerix.cloudcenter.domain.park.Park;
import com.ellerix.commonbase.CodeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.domain.OrderEnexRecord;
import com.ellerix.commonbase.domain.OrderInfo;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Slf4j
@Service
public class CarOrderServiceImpl extends CloudJdbc implements CarOrderEnterService, CarOrderExitService, OrderSimpleExitService, OrderEnexService {

    private static final String NO_PLATE = "未识别";

    @Autowired
    private ParkService parkService;

    /** reuses request.orderNum when given; an older order of the same plate still in park is closed with odd status 99 */
    public ObjectResponse<Map<String, Object>> enter(CarEnterRequest request) {
        Park park = request.getParkId() != null ? parkService.findByParkId(request.getParkId()).getData()
                : request.getParkCode() != null ? parkService.findByParkCode(request.getParkCode()).getData() : null;
        if (park == null) {
            return ResponseUtils.returnErrorResponse("404", "park not found");
        }
        String orderNum = ToolsUtil.isNotNull(request.getOrderNum()) ? request.getOrderNum() : CodeTools.GenerateOrderNum();
        if (one(OrderInfo.class, "SELECT * FROM order_info WHERE order_num = ?", orderNum) == null) {
            long enterTime = request.getEnterTime() != null ? request.getEnterTime() : DateTools.unixTimestamp();
            int closed = NO_PLATE.equals(request.getPlateNum()) ? 0 : jdbc.update("UPDATE order_info SET service_status = 2, exit_time = ?, odd_status = 99"
                    + " WHERE park_id = ? AND plate_num = ? AND service_status = 1", enterTime, park.getId(), request.getPlateNum());
            OrderInfo order = new OrderInfo();
            order.setOrderNum(orderNum);
            order.setParkId(park.getId());
            order.setParkCode(park.getParkCode());
            order.setPlateNum(request.getPlateNum());
            order.setType(request.getType() != null ? request.getType() : 1);
            order.setCarType(request.getCarType());
            order.setCarDesc(request.getCarDesc());
            order.setServiceStatus(1);
            order.setEnterTime(enterTime);
            order.setEnterChannelId(request.getInandoutCode());
            insert("order_info", order);
            moveSpace(park.getId(), closed - 1);
        }
        return ResponseUtils.returnSuccessResponse(result(orderNum, park.getId()));
    }

    public ObjectResponse<Map<String, Object>> exit(CarExitRequest request) {
        return exceptionExit(request, null);
    }

    /** closes the order (request.orderNum, else the plate's order in park); 404 without one; an order already closed stays as it is */
    public ObjectResponse<Map<String, Object>> exceptionExit(CarExitRequest request, Integer oddStatus) {
        OrderInfo order = ToolsUtil.isNotNull(request.getOrderNum())
                ? one(OrderInfo.class, "SELECT * FROM order_info WHERE order_num = ?", request.getOrderNum())
                : one(OrderInfo.class, "SELECT * FROM order_info WHERE plate_num = ? AND (park_id = ? OR park_code = ?) AND service_status = 1 ORDER BY enter_time DESC",
                request.getPlateNum(), request.getParkId(), request.getParkCode());
        if (order == null) {
            return ResponseUtils.returnErrorResponse("404", "no enter record");
        }
        int closed = jdbc.update("UPDATE order_info SET service_status = 2, exit_time = ?, exit_channel_id = ?, type = COALESCE(?, type), odd_status = ?,"
                        + " total_amount = ?, paid_amount = ?, discount_amount = ? WHERE id = ? AND service_status = 1",
                request.getExitTime() != null ? request.getExitTime() : DateTools.unixTimestamp(), request.getInandoutCode(), request.getType(), oddStatus,
                request.getTotalAmount(), request.getPaidAmount(), request.getDiscountAmount(), order.getId());
        moveSpace(order.getParkId(), closed);
        return ResponseUtils.returnSuccessResponse(result(order.getOrderNum(), order.getParkId()));
    }

    /** finds the order by the controller's orderId, else by plate in park */
    public ObjectResponse exit(SimpleExitRequest request, String parkCode) {
        OrderInfo order = one(OrderInfo.class, "SELECT * FROM order_info WHERE park_code = ? AND (local_order_num = ? OR plate_num = ? AND service_status = 1)"
                + " ORDER BY local_order_num = ? DESC, enter_time DESC", parkCode, request.getOrderId(), request.getPlateNum(), request.getOrderId());
        if (order == null) {
            return ResponseUtils.returnErrorResponse("404", "no enter record");
        }
        CarExitRequest exit = new CarExitRequest();
        exit.setOrderNum(order.getOrderNum());
        exit.setExitTime(request.getExitTime());
        return exit(exit);
    }

    /** data: the record's new order number */
    public ObjectResponse<String> addRecord(OrderEnexRecord record) {
        record.setOrderNum(CodeTools.GenerateOrderNum());
        insert("order_enex_record", record);
        return ResponseUtils.returnSuccessResponse(record.getOrderNum());
    }

    /** the cloud pushes this to the attendants' web page, which this stand-in does not have: it logs it */
    public void sendWebsocketMessage(CarEnterRequest request, Integer openFlag) {
        log.info("<cloud websocket> enter {} at {} of {}, openFlag {}", request.getPlateNum(), request.getInandoutCode(), request.getParkCode(), openFlag);
    }

    public void sendWebsocketMessage(CarExitRequest request, String status, Integer openFlag, Integer payFlag) {
        log.info("<cloud websocket> exit {} at {} of {}, status {}, openFlag {}, payFlag {}", request.getPlateNum(), request.getInandoutCode(),
                request.getParkCode(), status, openFlag, payFlag);
    }

    private void moveSpace(Long parkId, int delta) {
        if (delta != 0) {
            jdbc.update("UPDATE park_freespace SET free_space = GREATEST(free_space + ?, 0) WHERE park_id = ?", delta, parkId);
        }
    }

    private Map<String, Object> result(String orderNum, Long parkId) {
        List<Integer> free = jdbc.queryForList("SELECT free_space FROM park_freespace WHERE park_id = ?", Integer.class, parkId);
        Map<String, Object> data = new HashMap<>();
        data.put("orderNum", orderNum);
        data.put("isFull", !free.isEmpty() && free.get(0) != null && free.get(0) <= 0);
        return data;
    }
}
