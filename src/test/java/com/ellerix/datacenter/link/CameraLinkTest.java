/*
 * Drives cameras of park P001 through their WebSocket links against the running program. A
 * registered camera gets its storage settings and a heartbeat reply. An unknown serial or a wrong
 * token is refused. Commands from the send and remote switch services reach the connected cameras,
 * and the cameras' answers come back to the services. Each test that expects a command to arrive
 * registers its camera first, while the last test shows that a channel whose camera never
 * connected gets 3003.
 */
package com.ellerix.datacenter.link;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.DatacenterTestBase;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.down.p2c.impl.RemoteSwitchServiceImpl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Cameras of the device-to-cloud park P001 on their WebSockets: registering, heartbeats, settings and gates sent down. */
class CameraLinkTest extends DatacenterTestBase {

    @Autowired
    @Qualifier("sendServiceImpl")
    private SendService sendService;
    @Autowired
    private RemoteSwitchServiceImpl remoteSwitchService;
    @Autowired
    private RedisUtils redisUtils;

    @Test
    void knownCameraRegistersAndHeartbeatsWithItsToken() throws Exception {
        DeviceClient camera = registerCamera("SN-IN-01");
        // The storage settings message is picked out by its raw text and holds the bucket name the
        // camera should use.
        assertEquals("datacenter-oss", JSON.parseObject(camera.next("\"cmd\":\"oss_config\"")).getJSONObject("bizContent").getString("bucketName"));
        // Device time is sent in seconds since the epoch, so the millisecond clock is divided by
        // 1000.
        JSONObject reply = camera.report("heartbeat", "{\"deviceTime\":" + System.currentTimeMillis() / 1000 + "}");
        assertEquals("heartbeat_resp", reply.getString("cmd"));
        assertEquals(200, reply.getIntValue("code"));
        assertNotNull(reply.getJSONObject("data").getLong("cloudTime"));
    }

    @Test
    void unknownSerialAndWrongTokenAreRefused() throws Exception {
        // A serial the park does not know gets its connection closed rather than an error message.
        assertTrue(connect("/websocket/P001_SN-UNKNOWN").waitClosed());
        DeviceClient camera = registerCamera("SN-IN-01");
        // Built by hand so the token field can hold a value other than the one issued at
        // registration; the reply is found by its messageId and carries 401.
        camera.send("{\"cmd\":\"heartbeat\",\"messageId\":\"hb-link-2\",\"token\":\"not-the-token\",\"bizContent\":{\"deviceTime\":"
                + System.currentTimeMillis() / 1000 + "}}");
        assertEquals(401, JSON.parseObject(camera.next("hb-link-2")).getIntValue("code"));
    }

    @Test
    void blacklistReachesTheConnectedCamerasAndTheirAnswersNotifyTheTaskCenter() throws Exception {
        // Re-creating the LINK002 row and clearing its notify key lets the test run again: the
        // wait at the end passes only once TASK_NOTIFY_2_ plus this row's id is written anew.
        jdbcTemplate.update("DELETE FROM blacklist WHERE plate = 'LINK002'");
        jdbcTemplate.update("INSERT INTO blacklist (park_id, plate, type, status) VALUES (1001, 'LINK002', 1, 0)");
        long id = jdbcTemplate.queryForObject("SELECT MAX(id) FROM blacklist WHERE plate = 'LINK002'", Long.class);
        redisUtils.remove("TASK_NOTIFY_2_" + id);
        DeviceClient entry = registerCamera("SN-IN-01");
        DeviceClient exit = registerCamera("SN-OUT-01");

        // Service type 2 sends the blacklist record; both the entry and the exit camera must
        // receive a command containing the plate and answer it.
        assertEquals("200", sendService.send(sendRequest(1001, 2, id)).getCode());
        assertTrue(entry.answer("blacklist", "{}").toString().contains("LINK002"));
        assertTrue(exit.answer("blacklist", "{}").toString().contains("LINK002"));
        waitUntil(() -> redisUtils.exists("TASK_NOTIFY_2_" + id));
    }

    @Test
    void remoteSwitchOpensTheGateOfAConnectedCamera() throws Exception {
        DeviceClient camera = registerCamera("SN-IN-01");
        // The switch call blocks until the camera answers, so it runs on another thread while this
        // thread plays the camera; the 15 second limit keeps a lost answer from hanging the test.
        CompletableFuture<ObjectResponse<RemoteSwitchResponse>> opening =
                CompletableFuture.supplyAsync(() -> remoteSwitchService.execute(1, "P001", "C-IN", null));
        camera.answer("remote_switch", "{\"result\":1,\"executeTime\":" + System.currentTimeMillis() / 1000 + "}");
        ObjectResponse<RemoteSwitchResponse> opened = opening.get(15, TimeUnit.SECONDS);
        assertEquals("200", opened.getCode());
        assertEquals(1, opened.getData().getResult());
    }

    @Test
    void downMessagesThatCannotReachACameraAreRefused() {
        // a channel whose camera never connected, and a service type that cameras don't have
        assertEquals("3003", remoteSwitchService.execute(1, "P001", "C-NONE", null).getCode());
        // Type 99 is not a service type cameras have, so the send is refused with 400.
        assertEquals("400", sendService.send(sendRequest(1001, 99, 1L)).getCode());
    }
}
