/*
 * Exercises the debug operations that simulate a car at park P001's gates. A debug entry opens the
 * entry gate for a car waiting there. A debug exit and a debug payment make the exit camera ask
 * for the fee. Show-say and gate commands reach the exit camera. Calls that wait for a camera
 * reply run asynchronously while the test answers as the camera, and the outcome is then checked
 * in order_info and in the channel's Redis keys.
 */
package com.ellerix.datacenter.manage;

import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.DebugService;
import com.ellerix.datacenter.api.request.*;
import com.ellerix.datacenter.redis.RedisUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.*;

class DebugServiceTest extends ManageTestBase {

    @Autowired
    private DebugService debugService;
    @Autowired
    private RedisUtils redisUtils;

    @Test
    void enterDebugOpensAndEntersThenExitDebugAsksForTheFee() throws Exception {
        // Removes earlier orders for the plate so the query below finds only this run's order.
        jdbcTemplate.update("DELETE FROM order_info WHERE plate_num = '粤D20001'");
        DeviceClient in = registerCamera("SN-IN-01");
        String waiting = carWaitingAtEntry(in, "粤D20001");
        EnterDebugRequest enter = request(new EnterDebugRequest(), "P001", "C-IN", "粤D20001");
        // The enter time is 7000 seconds before now, and the order must keep exactly this value.
        enter.setEnterTime(now - 7000);
        enter.setType(1);
        enter.setIsOpen(1);
        CompletableFuture<ObjectResponse> entered = async(() -> debugService.enterDebug(enter));
        assertTrue(in.next("\"cmd\":\"remote_switch\"").contains("粤D20001"));
        in.answer("hint", "{}");
        assertEquals("200", await(entered).getCode());
        // The waiting car's order is the one that becomes in service (status 1) with the debug
        // enter time.
        assertEquals(now - 7000, jdbcTemplate.queryForObject("SELECT enter_time FROM order_info WHERE order_num = ? AND service_status = 1", Long.class, waiting));

        DeviceClient out = registerCamera("SN-OUT-01");
        ExitDebugRequest exit = request(new ExitDebugRequest(), "P001", "C-OUT", "粤D20001");
        exit.setType(1);
        CompletableFuture<ObjectResponse> exited = async(() -> debugService.exitDebug(exit));
        // The exit camera is told to say 请缴费, asking the driver to pay.
        assertEquals("请缴费", out.answer("hint", "{}").getJSONObject("bizContent").getString("say"));
        assertEquals("200", await(exited).getCode());
    }

    @Test
    void payDebugLeavesAFeeAtTheExitAndShowSayAndBarrierReachTheCamera() throws Exception {
        DeviceClient out = registerCamera("SN-OUT-01");
        PayDebugRequest pay = request(new PayDebugRequest(), "P001", "C-OUT", "粤D20002");
        pay.setPrice(3.5f);
        assertEquals("200", debugService.payDebug(pay).getCode());
        assertTrue(out.next("\"cmd\":\"hint\"").contains("请缴费"));
        // payDebug leaves the exit request and the fee in the channel's Redis keys; the exit
        // request's order number leads to an in-service order for the plate.
        String orderNum = ((CarExitRequest) redisUtils.get("P2C_CHANNEL_EXIT_P001_C-OUT")).getOrderNum();
        assertEquals("粤D20002", jdbcTemplate.queryForObject("SELECT plate_num FROM order_info WHERE order_num = ? AND service_status = 1", String.class, orderNum));
        // The float price 3.5 comes back as the unpaid price string 3.5.
        assertEquals("3.5", ((QueryOrderFeeResponse) redisUtils.get("P2C_CHANNEL_FEE_P001_C-OUT")).getUnpayPrice());

        ShowSayDebugRequest showSay = request(new ShowSayDebugRequest(), "P001", "C-OUT", "粤D20002");
        CompletableFuture<ObjectResponse> said = async(() -> debugService.showSayDebug(showSay));
        assertTrue(out.answer("hint", "{}").getJSONObject("bizContent").getString("show").startsWith("屏显测试"));
        assertEquals("200", await(said).getCode());

        BarriergateOperRequest gate = new BarriergateOperRequest();
        gate.setParkCode("P001");
        gate.setAisleCode("C-OUT");
        gate.setType(1);
        CompletableFuture<ObjectResponse> opened = async(() -> debugService.barriergateOper(gate));
        // Gate type 1 reaches the camera as switchType 1.
        assertEquals(1, out.answer("remote_switch", "{\"result\":1,\"executeTime\":" + now + "}").getJSONObject("bizContent").getIntValue("switchType"));
        assertEquals("200", await(opened).getCode());
    }
}
