package com.ellerix.datacenter.link;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.DatacenterTestBase;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.SendRequest;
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
        DeviceClient camera = connect("/websocket/P001_SN-IN-01");
        String token = register(camera, "SN-IN-01");
        camera.send(heartbeat("hb-link-1", token));
        JSONObject reply = JSON.parseObject(camera.next("hb-link-1"));
        assertEquals("heartbeat_resp", reply.getString("cmd"));
        assertEquals(200, reply.getIntValue("code"));
        assertNotNull(reply.getJSONObject("data").getLong("cloudTime"));
    }

    @Test
    void unknownSerialAndWrongTokenAreRefused() throws Exception {
        assertTrue(connect("/websocket/P001_SN-UNKNOWN").waitClosed());
        DeviceClient camera = connect("/websocket/P001_SN-IN-01");
        register(camera, "SN-IN-01");
        camera.send(heartbeat("hb-link-2", "not-the-token"));
        assertEquals(401, JSON.parseObject(camera.next("hb-link-2")).getIntValue("code"));
    }

    @Test
    void blacklistReachesTheConnectedCamerasAndTheirAnswersNotifyTheTaskCenter() throws Exception {
        jdbcTemplate.update("INSERT INTO blacklist (park_id, plate, type, status) VALUES (1001, 'LINK002', 1, 0)");
        long id = jdbcTemplate.queryForObject("SELECT MAX(id) FROM blacklist WHERE plate = 'LINK002'", Long.class);
        redisUtils.remove("TASK_NOTIFY_2_" + id);
        DeviceClient entry = connect("/websocket/P001_SN-IN-01");
        DeviceClient exit = connect("/websocket/P001_SN-OUT-01");
        String entryToken = register(entry, "SN-IN-01");
        String exitToken = register(exit, "SN-OUT-01");

        assertEquals("200", sendService.send(sendRequest(2, id)).getCode());
        assertTrue(answer(entry, entryToken, "blacklist", "{}").contains("LINK002"));
        assertTrue(answer(exit, exitToken, "blacklist", "{}").contains("LINK002"));
        for (int i = 0; i < 50 && !redisUtils.exists("TASK_NOTIFY_2_" + id); i++) {
            Thread.sleep(100);
        }
        assertTrue(redisUtils.exists("TASK_NOTIFY_2_" + id));
    }

    @Test
    void remoteSwitchOpensTheGateOfAConnectedCamera() throws Exception {
        DeviceClient camera = connect("/websocket/P001_SN-IN-01");
        String token = register(camera, "SN-IN-01");
        CompletableFuture<ObjectResponse<RemoteSwitchResponse>> opening =
                CompletableFuture.supplyAsync(() -> remoteSwitchService.execute(1, "P001", "C-IN", null));
        answer(camera, token, "remote_switch", "{\"result\":1,\"executeTime\":" + System.currentTimeMillis() / 1000 + "}");
        ObjectResponse<RemoteSwitchResponse> opened = opening.get(15, TimeUnit.SECONDS);
        assertEquals("200", opened.getCode());
        assertEquals(1, opened.getData().getResult());
    }

    @Test
    void downMessagesThatCannotReachACameraAreRefused() {
        // a channel whose camera never connected, and a service type that cameras don't have
        assertEquals("3003", remoteSwitchService.execute(1, "P001", "C-NONE", null).getCode());
        assertEquals("400", sendService.send(sendRequest(99, 1L)).getCode());
    }

    private String register(DeviceClient camera, String serial) throws Exception {
        camera.send("{\"cmd\":\"register_device\",\"messageId\":\"reg-" + serial + "\",\"parkCode\":\"P001\",\"deviceNo\":\"" + serial
                + "\",\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"version\":\"4\"}");
        JSONObject reply = JSON.parseObject(camera.next("register_device_resp"));
        assertEquals(200, reply.getIntValue("code"));
        return reply.getJSONObject("data").getString("token");
    }

    private static String heartbeat(String messageId, String token) {
        return "{\"cmd\":\"heartbeat\",\"messageId\":\"" + messageId + "\",\"token\":\"" + token
                + "\",\"bizContent\":{\"deviceTime\":" + System.currentTimeMillis() / 1000 + "}}";
    }

    /** Waits for the down message with the command, answers it as the camera does and returns it. */
    private static String answer(DeviceClient camera, String token, String cmd, String data) throws Exception {
        String down = camera.next("\"cmd\":\"" + cmd + "\"");
        assertNotNull(down, cmd + " not received");
        camera.send("{\"cmd\":\"" + cmd + "_resp\",\"messageId\":\"" + JSON.parseObject(down).getString("messageId")
                + "\",\"token\":\"" + token + "\",\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}");
        return down;
    }

    private static SendRequest sendRequest(int serviceType, long serviceId) {
        SendRequest request = new SendRequest();
        request.setParkId(1001L);
        request.setServiceType(serviceType);
        request.setServiceId(serviceId);
        request.setTaskId(serviceId);
        return request;
    }
}
