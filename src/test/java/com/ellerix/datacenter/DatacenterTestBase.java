package com.ellerix.datacenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.datacenter.api.request.SendRequest;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import javax.sql.DataSource;
import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.OnClose;
import javax.websocket.OnMessage;
import javax.websocket.Session;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The running program (one context for all tests) against the real MariaDB, Redis and MQTT broker,
 * with the README's example parks (example.sql) loaded anew before each test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class DatacenterTestBase {

    @LocalServerPort
    protected int port;
    @Autowired
    protected JdbcTemplate jdbcTemplate;
    @Autowired
    private DataSource dataSource;
    private final List<MqttClient> controllers = new ArrayList<>();

    @BeforeEach
    void loadExampleParks() {
        // The path is relative to the working directory, not the classpath, so the tests must run
        // from the directory that holds example.sql.
        new ResourceDatabasePopulator(new FileSystemResource("example.sql")).execute(dataSource);
    }

    /** Opens a device's WebSocket at the given path, e.g. /websocket/P001_SN-IN-01. */
    protected DeviceClient connect(String path) throws Exception {
        DeviceClient client = new DeviceClient();
        // The port is the random one Spring Boot picked for this context; the path follows it
        // unchanged.
        client.session = ContainerProvider.getWebSocketContainer().connectToServer(client, URI.create("ws://127.0.0.1:" + port + path));
        return client;
    }

    /** A camera of P001 connected and registered; it keeps its token. */
    protected DeviceClient registerCamera(String serial) throws Exception {
        DeviceClient camera = connect("/websocket/P001_" + serial);
        camera.send("{\"cmd\":\"register_device\",\"messageId\":\"reg-" + serial + "\",\"parkCode\":\"P001\",\"deviceNo\":\"" + serial
                + "\",\"timestamp\":" + System.currentTimeMillis() + ",\"version\":\"4\"}");
        JSONObject reply = JSON.parseObject(camera.next("register_device_resp"));
        assertEquals(200, reply.getIntValue("code"));
        // Kept on the client because report and answer put this token into every message they
        // send.
        camera.token = reply.getJSONObject("data").getString("token");
        return camera;
    }

    /**
     * The local controller of P002 on MQTT, closed after the test: what the program publishes under the park's topic
     * arrives in down; an answering controller replies success to each command.
     */
    protected MqttClient controller(BlockingQueue<JSONObject> down, boolean answering) throws Exception {
        // The client id differs per call because an MQTT broker drops an existing connection when
        // another client connects with the same id.
        MqttClient controller = new MqttClient("tcp://127.0.0.1:1883", "controller-" + System.nanoTime(), new MemoryPersistence());
        // Added before connecting so closeControllers reaches it. JUnit makes a new instance for
        // each test, so the list holds only this test's controllers.
        controllers.add(controller);
        controller.connect();
        controller.subscribe("datacenter/pnc/P002", 1, (topic, message) -> {
            JSONObject command = JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8));
            down.add(command);
            if (answering) {
                // Here code is the string "200" and executeTime is in seconds, unlike the
                // WebSocket answers, which send a number.
                String reply = "{\"messageId\":\"" + command.getString("messageId") + "\",\"parkCode\":\"P002\",\"serviceName\":\"" + command.getString("serviceName")
                        + "\",\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"resultStatus\":1,\"executeTime\":" + System.currentTimeMillis() / 1000 + "}}";
                // MqttClient.publish blocks until QoS 1 delivery completes. A separate thread
                // keeps that wait out of the subscription callback.
                new Thread(() -> reply(controller, reply)).start();
            }
        });
        return controller;
    }

    /** The controller publishes the body on the data center's reply topic. */
    protected static void reply(MqttClient controller, String body) {
        try {
            controller.publish("datacenter/reply", body.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            // Unchecked, because the caller may be the reply thread, where a checked exception
            // cannot propagate.
            throw new IllegalStateException(e);
        }
    }

    @AfterEach
    void closeControllers() throws MqttException {
        for (MqttClient controller : controllers) {
            // Paho refuses to close a connected client, so disconnect must come first.
            controller.disconnect();
            controller.close();
        }
    }

    protected static SendRequest sendRequest(long parkId, int serviceType, long serviceId) {
        SendRequest request = new SendRequest();
        request.setParkId(parkId);
        request.setServiceType(serviceType);
        request.setServiceId(serviceId);
        // The task id is set equal to the service id. Tests key task-center notifications by that
        // one id.
        request.setTaskId(serviceId);
        return request;
    }

    /** Waits up to 10 seconds for the condition to hold, and asserts it. */
    protected static void waitUntil(Supplier<Boolean> condition) throws InterruptedException {
        // 100 tries with 100 ms sleeps give about 10 seconds. The condition is checked once more,
        // so a success on the last sleep still passes.
        for (int i = 0; i < 100 && !condition.get(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.get());
    }

    /** A device's end of a WebSocket: what it sends, and the messages it receives in order. */
    @ClientEndpoint
    public static class DeviceClient {
        /**
         * Filled on the container's thread. next takes messages out for good.
         */
        private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        private Session session;
        /**
         * Volatile because onClose runs on the container's thread while waitClosed polls from the
         * test thread.
         */
        public volatile boolean closed;
        public String token;

        @OnMessage
        public void onMessage(String message) {
            received.add(message);
        }

        @OnClose
        public void onClose(Session session, CloseReason reason) {
            closed = true;
        }

        public void send(String message) throws Exception {
            session.getBasicRemote().sendText(message);
        }

        /** Sends a report with the token, e.g. car_enter, and returns the data center's reply. */
        public JSONObject report(String cmd, String bizContent) throws Exception {
            // cmd plus nanoTime keeps the messageId unique, and the reply is found by searching
            // for that id.
            String id = cmd + System.nanoTime();
            send("{\"cmd\":\"" + cmd + "\",\"messageId\":\"" + id + "\",\"token\":\"" + token + "\",\"bizContent\":" + bizContent + "}");
            return JSON.parseObject(next(id));
        }

        /** Waits for the down command, answers it with success and the data, and returns the command. */
        public JSONObject answer(String cmd, String data) throws Exception {
            // The text must match the server's output exactly, with no spaces around the colon.
            String down = next("\"cmd\":\"" + cmd + "\"");
            assertNotNull(down, cmd + " not received");
            return answer(JSON.parseObject(down), data);
        }

        /** Answers the down command with success and the data, as {@code <cmd>_resp}. */
        public JSONObject answer(JSONObject down, String data) throws Exception {
            send("{\"cmd\":\"" + down.getString("cmd") + "_resp\",\"messageId\":\"" + down.getString("messageId") + "\",\"token\":\"" + token
                    + "\",\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}");
            return down;
        }

        /** The next received message that contains the text, or null after 10 seconds. */
        public String next(String text) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                // The 200 ms poll rechecks the 10-second deadline at least that often.
                String message = received.poll(200, TimeUnit.MILLISECONDS);
                // Messages without the text are dropped. Waiting for one message can lose another
                // that the test asks for later.
                if (message != null && message.contains(text)) {
                    return message;
                }
            }
            return null;
        }

        /** Waits up to 5 seconds for the server to close the socket. */
        public boolean waitClosed() throws InterruptedException {
            // 50 sleeps of 100 ms, about 5 seconds.
            for (int i = 0; i < 50 && !closed; i++) {
                Thread.sleep(100);
            }
            return closed;
        }
    }
}
