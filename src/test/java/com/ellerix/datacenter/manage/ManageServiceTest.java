/*
 * Checks the manual gate operations of the management service for park P001's cameras and for park
 * P002's controller. A car is first made to wait at an entry or exit. The service then lets it in,
 * reads, changes and announces its fee, lets it out, or opens and closes the gate. The test checks
 * the command that reaches the camera, the order status and opening records in the database, and
 * the channel keys in Redis. Calls that wait for a camera reply run asynchronously while the test
 * answers as the camera; the controller park's commands are read from an MQTT queue instead.
 */
package com.ellerix.datacenter.manage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.ManageService;
import com.ellerix.datacenter.api.request.*;
import com.ellerix.datacenter.api.response.ExitCarInfoResponse;
import com.ellerix.datacenter.api.response.PullfeeResponse;
import com.ellerix.datacenter.redis.RedisUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class ManageServiceTest extends ManageTestBase {

    @Autowired
    private ManageService manageService;
    @Autowired
    private RedisUtils redisUtils;

    @Test
    void allowEnterOpensTheGateForTheCarWaitingAtTheEntry() throws Exception {
        DeviceClient in = registerCamera("SN-IN-01");
        String waiting = carWaitingAtEntry(in, "粤M10001");

        // Once entry is allowed, the waiting car's order is in service and the channel's entrance
        // key is gone.
        assertEquals("200", manageService.allowEnter(request(new EnterRequest(), "P001", "C-IN", "粤M10001")).getCode());
        assertTrue(in.next("\"cmd\":\"remote_switch\"").contains("粤M10001"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM order_info WHERE order_num = ? AND service_status = 1", Integer.class, waiting));
        assertNull(redisUtils.get("P2C_CHANNEL_ENTRACE_P001_C-IN"));
    }

    @Test
    void feeVoiceAndAllowExitForTheCarWaitingAtTheExit() throws Exception {
        DeviceClient out = registerCamera("SN-OUT-01");
        carWaitingAtExit(out, "粤M10002", "M10002", 7000);

        // getCarInfoFromRedis makes the exit camera soft trigger and waits for a car_exit report
        // carrying the same triggerNo; the response then names the waiting car's order M10002.
        CompletableFuture<ObjectResponse> info = async(() -> manageService.getCarInfoFromRedis("P001", "C-OUT", 2));
        String triggerNo = JSON.parseObject(out.next("\"cmd\":\"soft_trigger\"")).getJSONObject("bizContent").getString("triggerNo");
        out.report("car_exit", "{\"plateNum\":\"粤M10002\",\"exitTime\":" + now + ",\"triggerType\":3,\"triggerNo\":\"" + triggerNo + "\",\"property\":1,\"openFlag\":0,\"type\":1}");
        assertEquals("M10002", ((ExitCarInfoResponse) await(info).getData()).getOrderNum());

        PullfeeRequest pull = request(new PullfeeRequest(), "P001", "C-OUT", "粤M10002");
        pull.setOrderNum("M10002");
        pull.setCarType(1);
        // The first pull returns 4.00 for the waiting car; after modifyCacheFee sets 1.00, the
        // same pull returns 1.00.
        assertEquals("4.00", ((PullfeeResponse) manageService.pullFee(pull).getData()).getNeedPayPrice());
        ModifyFeeRequest modify = request(new ModifyFeeRequest(), "P001", "C-OUT", "粤M10002");
        modify.setUpFee("1.00");
        assertEquals("200", manageService.modifyCacheFee(modify).getCode());
        assertEquals("1.00", ((PullfeeResponse) manageService.pullFee(pull).getData()).getNeedPayPrice());

        VoiceReportRequest voice = request(new VoiceReportRequest(), "P001", "C-OUT", "粤M10002");
        voice.setOrderNum("M10002");
        voice.setFee("1.00");
        CompletableFuture<ObjectResponse> said = async(() -> manageService.callVoiceReport(voice));
        assertEquals("请缴费", out.answer("hint", "{}").getJSONObject("bizContent").getString("say"));
        assertEquals("200", await(said).getCode());

        ExitRequest exit = request(new ExitRequest(), "P001", "C-OUT", "粤M10002");
        exit.setOrderNum("M10002");
        // Times are seconds since the epoch and are multiplied by 1000 because Date takes
        // milliseconds.
        exit.setEnterTime(new Date((now - 7000) * 1000));
        exit.setExitTime(new Date(now * 1000));
        assertEquals("200", manageService.allowExit(exit).getCode());
        // allowExit returns before the gate is answered; after the camera answers, the order has
        // status 2 and both the exit and fee keys are cleared.
        out.answer("remote_switch", "{\"result\":1,\"executeTime\":" + now + "}");
        assertEquals(2, jdbcTemplate.queryForObject("SELECT service_status FROM order_info WHERE order_num = 'M10002'", Integer.class));
        assertNull(redisUtils.get("P2C_CHANNEL_EXIT_P001_C-OUT"));
        assertNull(redisUtils.get("P2C_CHANNEL_FEE_P001_C-OUT"));
    }

    @Test
    void openAndCloseBrakeRecordTheOpeningsAndRetryAGateThatDidNotMove() throws Exception {
        jdbcTemplate.update("DELETE FROM opening_record WHERE plate_num = '粤M10003'");
        DeviceClient out = registerCamera("SN-OUT-01");
        OpenBrakeRequest open = request(new OpenBrakeRequest(), "P001", "C-OUT", "粤M10003");
        open.setRecordType(2);
        open.setReasonType(1);
        CompletableFuture<ObjectResponse> opened = async(() -> manageService.requestOpenBrake(open));
        // A first answer with result 0 is a gate that did not move; the service sends the command
        // again, and the second answer with result 1 completes the opening.
        out.answer("remote_switch", "{\"result\":0,\"executeTime\":" + now + "}");
        out.answer("remote_switch", "{\"result\":1,\"executeTime\":" + now + ",\"image\":\"open.jpg\"}");
        assertEquals("200", await(opened).getCode());
        CloseBrakeRequest close = request(new CloseBrakeRequest(), "P001", "C-OUT", "粤M10003");
        close.setRecordType(2);
        CompletableFuture<ObjectResponse> closed = async(() -> manageService.requestCloseBrake(close));
        // Closing reaches the camera as switchType 0; the opening and the closing each leave an
        // opening_record holding the image from the answer.
        assertEquals(0, out.answer("remote_switch", "{\"result\":1,\"executeTime\":" + now + ",\"image\":\"close.jpg\"}")
                .getJSONObject("bizContent").getIntValue("switchType"));
        assertEquals("200", await(closed).getCode());
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM opening_record WHERE plate_num = '粤M10003' AND img_url IN ('open.jpg', 'close.jpg')", Integer.class));
    }

    @Test
    void refusesWhatTheChannelCannotServe() {
        // A missing plate is refused with 400; on channel C-NONE, whose device never connected,
        // exit and open give 3003, the fee change 404 and the fee pull 3001.
        assertEquals("400", manageService.allowEnter(request(new EnterRequest(), "P001", "C-IN", null)).getCode());
        ExitRequest exit = request(new ExitRequest(), "P001", "C-NONE", "粤M10004");
        assertEquals("3003", manageService.allowExit(exit).getCode());
        OpenBrakeRequest open = request(new OpenBrakeRequest(), "P001", "C-NONE", "粤M10004");
        open.setRecordType(1);
        open.setReasonType(1);
        assertEquals("3003", manageService.requestOpenBrake(open).getCode());
        assertEquals("404", manageService.modifyCacheFee(request(new ModifyFeeRequest(), "P001", "C-NONE", "粤M10004")).getCode());
        assertEquals("3001", manageService.pullFee(request(new PullfeeRequest(), "P001", "C-NONE", "粤M10004")).getCode());
    }

    @Test
    void aControllerParkGetsTheCommandsOverMqtt() throws Exception {
        jdbcTemplate.update("DELETE FROM opening_record WHERE plate_num = '粤M10005'");
        BlockingQueue<JSONObject> down = new LinkedBlockingQueue<>();
        // The controller client feeds every MQTT message it receives for P002 into down; these
        // service calls return 200 without any answer from the controller.
        controller(down, true);
        assertEquals("200", manageService.allowEnter(request(new EnterRequest(), "P002", "C2-IN", "粤M10005")).getCode());
        assertEquals("reqEnter", down.poll(5, TimeUnit.SECONDS).getString("serviceName"));
        OpenBrakeRequest open = request(new OpenBrakeRequest(), "P002", "C2-OUT", "粤M10005");
        open.setRecordType(2);
        open.setReasonType(1);
        assertEquals("200", manageService.requestOpenBrake(open).getCode());
        JSONObject command = down.poll(5, TimeUnit.SECONDS);
        assertEquals("remoteSwitch", command.getString("serviceName"));
        assertEquals("C2-OUT", command.getJSONObject("bizContent").getString("channelId"));
        // The opening record is written even though the controller never answers.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM opening_record WHERE plate_num = '粤M10005'", Integer.class));
    }
}
