/*
 * Plays the local controller of park P002 against the program. An MQTT client receives what the
 * program publishes under the park's topic into a queue and publishes replies back through the
 * same client. Settings and remote switch commands are read from the queue by serviceName and
 * answered with their messageId. Heartbeats are checked both over MQTT and over a WebSocket opened
 * with a signed address. The controller's version is stored as its last heartbeat row and decides
 * whether settings may be sent, so tests set it before sending.
 */
package com.ellerix.datacenter.link;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.commonbase.SignTools;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.DatacenterTestBase;
import com.ellerix.datacenter.api.RemoteSwitchService;
import com.ellerix.datacenter.api.SendService;
import com.ellerix.datacenter.api.request.RemoteSwitchRequest;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.domain.request.pnc.DataCenterWsRequest;
import com.ellerix.datacenter.redis.RedisUtils;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The local controller of park P002 (key p002-key): settings and gates over the MQTT broker, heartbeats over both links. */
class ControllerLinkTest extends DatacenterTestBase {

    @Autowired
    @Qualifier("sendServiceImpl")
    private SendService sendService;
    @Autowired
    private RemoteSwitchService remoteSwitchService;
    @Autowired
    private RedisUtils redisUtils;

    /** The controller's MQTT client: what the program publishes under the park's topic arrives in {@code down}. */
    private MqttClient controller;
    /**
     * Filled by the controller client and drained by next; JUnit makes a new test instance per
     * test method by default, so leftover messages from one test do not reach the next.
     */
    private final BlockingQueue<JSONObject> down = new LinkedBlockingQueue<>();

    @BeforeEach
    void connectController() throws Exception {
        // A new controller client connects before each test so each test starts with a client
        // feeding down.
        controller = controller(down, false);
    }

    @Test
    void settingsGoToTheControllerOverMqttAndItsAnswerNotifiesTheTaskCenter() throws Exception {
        // N1.2 is a version the program accepts for settings, whereas the refusal test shows N1.1
        // is turned away with 406.
        controllerVersion("N1.2");
        // Cleared so the wait below can only pass on the notify key written for record 940003 in
        // this run.
        redisUtils.remove("TASK_NOTIFY_5_940003");
        assertEquals("200", sendService.send(sendRequest(1002, 5, 940003L)).getCode());
        JSONObject parkConfig = next("parkConfig");
        assertEquals("Example controller park", parkConfig.getJSONObject("bizContent").getString("parkName"));
        // The reply reuses the messageId of the parkConfig message so the answer is tied to it,
        // and code 200 marks it accepted.
        reply(controller, "{\"messageId\":\"" + parkConfig.getString("messageId") + "\",\"parkCode\":\"P002\",\"serviceName\":\"parkConfig\",\"code\":\"200\"}");
        waitUntil(() -> redisUtils.exists("TASK_NOTIFY_5_940003"));

        // A heartbeat published by the controller is answered on the MQTT link with code 200.
        reply(controller, "{\"serviceName\":\"parkStatusMqtt\",\"parkCode\":\"P002\",\"messageId\":\"hb-link-3\"}");
        assertEquals("200", next("parkStatusMqtt").getString("code"));
    }

    @Test
    void monthCardPauseThatHasBegunReachesTheControllerAndALaterOneWaits() throws Exception {
        // Two pause records of type 7: 940021 starts today and 940022 in two days. REPLACE keeps
        // the fixed ids reusable across runs.
        jdbcTemplate.update("REPLACE INTO month_record (id, park_id, month_id, card_opertype, cardstop_start, cardstop_end) VALUES"
                + " (940021, 1002, 94021, 7, CURDATE(), CURDATE() + INTERVAL 7 DAY), (940022, 1002, 94022, 7, CURDATE() + INTERVAL 2 DAY, CURDATE() + INTERVAL 9 DAY)");
        assertEquals("200", sendService.send(sendRequest(1002, 21, 940021L)).getCode());
        assertEquals("94021", next("cardPauseRecover").getJSONObject("bizContent").getString("cardId"));
        // A pause whose start is still ahead is not sent and comes back as 407.
        assertEquals("407", sendService.send(sendRequest(1002, 21, 940022L)).getCode());
    }

    @Test
    void remoteSwitchReturnsTheControllersAnswerAndAFailedGateAs3002() throws Exception {
        // remoteSwitch waits for the controller's answer, so it runs on another thread while
        // answerSwitch reads the command and replies.
        CompletableFuture<ObjectResponse<RemoteSwitchResponse>> opening = CompletableFuture.supplyAsync(() -> remoteSwitchService.remoteSwitch(switchRequest()));
        answerSwitch(1);
        ObjectResponse<RemoteSwitchResponse> opened = opening.get(15, TimeUnit.SECONDS);
        assertEquals("200", opened.getCode());
        // The executeTime the controller put in its answer comes back unchanged in the response.
        assertEquals(1700000000L, opened.getData().getExecuteTime());

        CompletableFuture<ObjectResponse<RemoteSwitchResponse>> failing = CompletableFuture.supplyAsync(() -> remoteSwitchService.remoteSwitch(switchRequest()));
        // resultStatus 3 is a gate that failed; it is returned as 3002 even though the MQTT reply
        // itself carries code 200.
        answerSwitch(3);
        assertEquals("3002", failing.get(15, TimeUnit.SECONDS).getCode());
    }

    @Test
    void controllerConnectsOverWebSocketWithASignedRequestAndHeartbeats() throws Exception {
        // Removed first so the assertion proves this WebSocket heartbeat wrote the profile key.
        redisUtils.remove("PNC_HEART_PROFILE_P002");
        DeviceClient link = connect(pncPath("p002-key"));
        link.send("{\"serviceName\":\"parkStatusWs\",\"parkCode\":\"P002\",\"messageId\":\"hb-link-4\"}");
        JSONObject reply = JSON.parseObject(link.next("hb-link-4"));
        assertEquals("parkStatusWs", reply.getString("serviceName"));
        assertEquals(200, reply.getIntValue("code"));
        assertTrue(redisUtils.exists("PNC_HEART_PROFILE_P002"));
    }

    @Test
    void wrongSignUnknownServiceAndTooOldControllerAreRefused() throws Exception {
        // A sign made with a key other than p002-key gets the connection closed.
        assertTrue(connect(pncPath("other-key")).waitClosed());
        assertEquals("400", sendService.send(sendRequest(1002, 99, 940005L)).getCode());
        controllerVersion("N1.1");
        // With the last heartbeat at N1.1, the same settings type 5 that succeeds at N1.2 is
        // refused with 406.
        assertEquals("406", sendService.send(sendRequest(1002, 5, 940005L)).getCode());
    }

    /** The version of the controller's last heartbeat. */
    private void controllerVersion(String version) {
        // Deleting first leaves one heartbeat row for park 1002, so it is the last one whatever
        // earlier tests wrote; server_time is the database clock in seconds.
        jdbcTemplate.update("DELETE FROM heartbeat WHERE park_id = 1002");
        jdbcTemplate.update("INSERT INTO heartbeat (park_id, server_time, version_num) VALUES (1002, UNIX_TIMESTAMP(), ?)", version);
    }

    private JSONObject next(String serviceName) throws InterruptedException {
        // Messages of other services are dropped while searching; each poll waits up to 10
        // seconds, so the search fails only once the queue stays empty that long.
        for (JSONObject message = down.poll(10, TimeUnit.SECONDS); message != null; message = down.poll(10, TimeUnit.SECONDS)) {
            if (serviceName.equals(message.getString("serviceName"))) {
                return message;
            }
        }
        throw new AssertionError(serviceName + " not received");
    }

    private void answerSwitch(int resultStatus) throws Exception {
        JSONObject request = next("remoteSwitch");
        // Every switch request in these tests targets channel C2-IN.
        assertEquals("C2-IN", request.getJSONObject("bizContent").getString("channelId"));
        reply(controller, "{\"messageId\":\"" + request.getString("messageId") + "\",\"parkCode\":\"P002\",\"serviceName\":\"remoteSwitch\",\"code\":\"200\","
                + "\"data\":{\"resultStatus\":" + resultStatus + ",\"executeTime\":1700000000}}");
    }

    private static RemoteSwitchRequest switchRequest() {
        RemoteSwitchRequest request = new RemoteSwitchRequest();
        request.setParkCode("P002");
        request.setChannelId("C2-IN");
        request.setSwitchType(1);
        return request;
    }

    /** The controller's WebSocket address, signed with the key. */
    private static String pncPath(String key) throws Exception {
        DataCenterWsRequest request = new DataCenterWsRequest();
        request.setParkCode("P002");
        request.setTimestamp(System.currentTimeMillis() / 1000);
        // The sign is computed over a request holding the same parkCode and timestamp as the query
        // string, with the timestamp in seconds.
        return "/pncwebsocket?parkCode=P002&timestamp=" + request.getTimestamp() + "&sign=" + SignTools.sign(request, key);
    }
}
