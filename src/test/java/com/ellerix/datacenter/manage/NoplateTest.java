/*
 * Drives the cloud's no-plate entry and exit services against park P001's socket cameras and
 * against park P002, whose commands arrive in a queue given to controller. The first test replays
 * a whole visit. The entry camera reports a car under literal text instead of a plate, and the
 * no-plate entry call must push a remote_switch naming the assigned number and rename the waiting
 * order. The exit call then runs on another thread while the test answers the exit camera's
 * remote_switch. The other tests check the exit query's fee for a car waiting to pay, and P002's
 * queued commands.
 */
package com.ellerix.datacenter.manage;

import com.alibaba.fastjson.JSONObject;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.QueryExitPlateNumService;
import com.ellerix.datacenter.api.request.NoplateEnterRequest;
import com.ellerix.datacenter.api.request.NoplateExitRequest;
import com.ellerix.datacenter.api.response.QueryExitPlateNumResponse;
import com.ellerix.datacenter.service.down.NoplateEnterServiceImpl;
import com.ellerix.datacenter.service.down.NoplateExitServiceImpl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class NoplateTest extends ManageTestBase {

    @Autowired
    private NoplateEnterServiceImpl noplateEnterService;
    @Autowired
    private NoplateExitServiceImpl noplateExitService;
    @Autowired
    private QueryExitPlateNumService queryExitPlateNumService;

    /**
     * Builds the no-plate entry request from plain values; the tests pass enter times in Unix
     * seconds, derived from now.
     */
    private static NoplateEnterRequest enter(String parkCode, String channelId, String plateNum, long enterTime) {
        NoplateEnterRequest request = new NoplateEnterRequest();
        request.setParkCode(parkCode);
        request.setChannelId(channelId);
        request.setPlateNum(plateNum);
        request.setEnterTime(enterTime);
        return request;
    }

    /**
     * Exit counterpart of enter, with the exit time in Unix seconds.
     */
    private static NoplateExitRequest exit(String parkCode, String channelId, String plateNum, long exitTime) {
        NoplateExitRequest request = new NoplateExitRequest();
        request.setParkCode(parkCode);
        request.setChannelId(channelId);
        request.setPlateNum(plateNum);
        request.setExitTime(exitTime);
        return request;
    }

    @Test
    void aCarWithoutPlateEntersAndLeavesUnderTheNumberItWasGiven() throws Exception {
        // Removes earlier orders under the assigned number so the final lookup by plate and
        // service_status 2 finds exactly one row, as queryForObject throws on none or several.
        jdbcTemplate.update("DELETE FROM order_info WHERE plate_num = '临M50001'");
        jdbcTemplate.update("UPDATE led SET content = '{4}/{5}' WHERE park_id = 1001 AND display_type = 3");
        DeviceClient in = registerCamera("SN-IN-01");
        // The entry report's answer carries the waiting car's order number, used below to check
        // that the same order was renamed.
        JSONObject waiting = in.report("car_enter", "{\"plateNum\":\"未识别\",\"enterTime\":" + (now - 7000) + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}");
        // The entry time equals the camera report's (now - 7000), so the stay is 7000 seconds when
        // the exit at now is handled.
        assertEquals("200", noplateEnterService.noplateEnter(enter("P001", "C-IN", "临M50001", now - 7000)).getCode());
        // next waits for the next message containing the fragment; the remote_switch sent down
        // must name the assigned number.
        assertTrue(in.next("\"cmd\":\"remote_switch\"").contains("临M50001"));
        assertEquals("临M50001", jdbcTemplate.queryForObject("SELECT plate_num FROM order_info WHERE order_num = ? AND service_status = 1",
                String.class, waiting.getJSONObject("data").getString("orderNum")));

        DeviceClient out = registerCamera("SN-OUT-01");
        out.report("car_exit", "{\"plateNum\":\"未识别\",\"exitTime\":" + now + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}");
        // While the exit camera's car is known only by the literal text, the exit query for C-OUT
        // answers 404 instead of a car to pay for.
        assertEquals("404", queryExitPlateNumService.query("P001", "C-OUT").getCode());
        // Started on another thread so the test can answer the remote_switch the exit call sends
        // down before awaiting the call's result, for at most 30 seconds.
        CompletableFuture<ObjectResponse> left = async(() -> noplateExitService.noplateExit(exit("P001", "C-OUT", "临M50001", now)));
        assertTrue(out.answer("remote_switch", "{\"result\":1,\"executeTime\":" + now + "}").toString().contains("临M50001"));
        assertEquals("200", await(left).getCode());
        // The finished exit leaves service_status 2 and the exit channel on the order.
        assertEquals("C-OUT", jdbcTemplate.queryForObject("SELECT exit_channel_id FROM order_info WHERE plate_num = '临M50001' AND service_status = 2", String.class));
    }

    @Test
    void queryAnswersTheCarWaitingAtTheExitWithItsFee() throws Exception {
        // The car has been parked 3000 seconds at P001's exit, and the query must show 2.00 unpaid
        // for that stay.
        carWaitingAtExit(registerCamera("SN-OUT-01"), "粤M50004", "M50004", 3000);
        QueryExitPlateNumResponse car = queryExitPlateNumService.query("P001", "C-OUT").getData();
        assertEquals("M50004", car.getOrderNum());
        assertEquals("粤M50004", car.getPlateNum());
        assertEquals("2.00", car.getCacheFee().getUnpayPrice());
    }

    @Test
    void aControllerParkGetsCarsWithoutPlateOverMqtt() throws Exception {
        jdbcTemplate.update("DELETE FROM order_info WHERE plate_num = '临M50002'");
        // A P002 order with a local order number; the exit command sent down must carry that local
        // number as orderId, not order_num.
        jdbcTemplate.update("INSERT INTO order_info (order_num, local_order_num, park_id, park_code, plate_num, enter_time) VALUES ('M50002', 'L-M50002', 1002, 'P002', '临M50002', ?)", now - 600);
        BlockingQueue<JSONObject> down = new LinkedBlockingQueue<>();
        controller(down, true);
        assertEquals("200", noplateEnterService.noplateEnter(enter("P002", "C2-IN", "临M50003", now)).getCode());
        // poll returns null after 5 seconds if no command came, which makes the next line throw.
        JSONObject command = down.poll(5, TimeUnit.SECONDS);
        assertEquals("noplateEnter", command.getString("serviceName"));
        assertEquals("临M50003", command.getJSONObject("bizContent").getString("plateNum"));
        assertEquals("200", noplateExitService.noplateExit(exit("P002", "C2-OUT", "临M50002", now)).getCode());
        command = down.poll(5, TimeUnit.SECONDS);
        assertEquals("noplateExit", command.getString("serviceName"));
        assertEquals("L-M50002", command.getJSONObject("bizContent").getString("orderId"));
        // An exit for a plate that has no order at P002 answers 3002, and nothing more is read
        // from the queue.
        assertEquals("3002", noplateExitService.noplateExit(exit("P002", "C2-OUT", "临M59999", now)).getCode());
    }
}
