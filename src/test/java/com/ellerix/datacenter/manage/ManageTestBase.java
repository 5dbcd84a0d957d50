package com.ellerix.datacenter.manage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.DatacenterTestBase;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Cameras of P001 and a local controller of P002 as the cloud's commands meet them. */
abstract class ManageTestBase extends DatacenterTestBase {

    protected final long now = System.currentTimeMillis() / 1000;
    private final Map<DeviceClient, String> tokens = new HashMap<>();

    /** A camera of P001 connected and registered. */
    protected DeviceClient camera(String serial) throws Exception {
        DeviceClient client = connect("/websocket/P001_" + serial);
        client.send("{\"cmd\":\"register_device\",\"messageId\":\"r1\",\"parkCode\":\"P001\",\"deviceNo\":\"" + serial
                + "\",\"timestamp\":" + System.currentTimeMillis() + ",\"version\":\"4\"}");
        tokens.put(client, JSON.parseObject(client.next("register_device_resp")).getJSONObject("data").getString("token"));
        return client;
    }

    /** The camera reports, e.g. car_enter; answers the data center's reply. */
    protected JSONObject report(DeviceClient client, String cmd, String bizContent) throws Exception {
        String id = cmd + System.nanoTime();
        client.send("{\"cmd\":\"" + cmd + "\",\"messageId\":\"" + id + "\",\"token\":\"" + tokens.get(client) + "\",\"bizContent\":" + bizContent + "}");
        return JSON.parseObject(client.next(id));
    }

    /** Waits for the down command, answers it with success and the data, and returns the command. */
    protected JSONObject answer(DeviceClient client, String cmd, String data) throws Exception {
        JSONObject down = JSON.parseObject(client.next("\"cmd\":\"" + cmd + "\""));
        client.send("{\"cmd\":\"" + cmd + "_resp\",\"messageId\":\"" + down.getString("messageId") + "\",\"token\":\"" + tokens.get(client)
                + "\",\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}");
        return down;
    }

    /** A blacklisted car that the entry camera reports and that waits at the entry; answers its record's order number. */
    protected String carWaitingAtEntry(DeviceClient in, String plate) throws Exception {
        jdbcTemplate.update("DELETE FROM blacklist WHERE plate = ?", plate);
        jdbcTemplate.update("INSERT INTO blacklist (park_id, plate) VALUES (1001, ?)", plate);
        return report(in, "car_enter", "{\"plateNum\":\"" + plate + "\",\"enterTime\":" + now + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}")
                .getJSONObject("data").getString("orderNum");
    }

    /** A car parked for the given seconds that the exit camera reports and that waits at the exit to pay. */
    protected void carWaitingAtExit(DeviceClient out, String plate, String orderNum, long parked) throws Exception {
        jdbcTemplate.update("DELETE FROM order_info WHERE plate_num = ?", plate);
        jdbcTemplate.update("INSERT INTO order_info (order_num, park_id, park_code, plate_num, type, car_type, enter_time) VALUES (?, 1001, 'P001', ?, 1, 1, ?)",
                orderNum, plate, now - parked);
        report(out, "car_exit", "{\"plateNum\":\"" + plate + "\",\"exitTime\":" + now + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}");
    }

    /** The soft trigger the camera gets, answered by a report of the car at the channel. */
    protected void answerSoftTrigger(DeviceClient client, String cmd, String plate) throws Exception {
        String triggerNo = JSON.parseObject(client.next("\"cmd\":\"soft_trigger\"")).getJSONObject("bizContent").getString("triggerNo");
        report(client, cmd, "{\"plateNum\":\"" + plate + "\",\"" + (cmd.equals("car_enter") ? "enterTime" : "exitTime") + "\":" + now
                + ",\"triggerType\":3,\"triggerNo\":\"" + triggerNo + "\",\"property\":1,\"openFlag\":0,\"type\":1}");
    }

    protected static ObjectResponse await(CompletableFuture<ObjectResponse> call) throws Exception {
        return call.get(30, TimeUnit.SECONDS);
    }

    protected static CompletableFuture<ObjectResponse> async(Supplier<ObjectResponse> call) {
        return CompletableFuture.supplyAsync(call);
    }

    /** A local controller of P002 on MQTT that answers every command with success; it puts the commands into down. */
    protected MqttClient controller(BlockingQueue<JSONObject> down) throws Exception {
        MqttClient controller = new MqttClient("tcp://127.0.0.1:1883", "ctl-manage-" + System.nanoTime(), new MemoryPersistence());
        controller.connect();
        controller.subscribe("datacenter/pnc/P002", 1, (topic, message) -> {
            JSONObject command = JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8));
            down.add(command);
            String reply = "{\"messageId\":\"" + command.getString("messageId") + "\",\"parkCode\":\"P002\",\"serviceName\":\""
                    + command.getString("serviceName") + "\",\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"resultStatus\":1,\"executeTime\":" + now + "}}";
            new Thread(() -> {
                try {
                    controller.publish("datacenter/reply", reply.getBytes(StandardCharsets.UTF_8), 1, false);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
        });
        return controller;
    }
}
