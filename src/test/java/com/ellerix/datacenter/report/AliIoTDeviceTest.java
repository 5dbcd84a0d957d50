/*
 * Calls the IoT device service bean directly, as the IoT cloud would, with P2cBaseRequest
 * envelopes built from JSON text. A full visit registers both P001 cameras, sends a heartbeat,
 * enters a car an hour back through the entry camera and exits it through the exit camera, where
 * the gate stays shut while the fee is due. Status reports then take the entry camera offline and
 * back online. A serial that never registered is refused.
 */
package com.ellerix.datacenter.report;

import com.alibaba.fastjson.JSON;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.datacenter.api.AliIoTDeviceService;
import com.ellerix.datacenter.api.request.p2c.HeartbeatRequest;
import com.ellerix.datacenter.api.request.p2c.P2cBaseRequest;
import com.ellerix.datacenter.api.request.p2c.RegisterDeviceRequest;
import com.ellerix.datacenter.api.response.p2c.CarEnexResponse;
import com.ellerix.datacenter.api.response.p2c.P2cBaseResponse;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** Cameras reaching the data center through the IoT cloud (the AliIoTDeviceService bean). */
class AliIoTDeviceTest extends ReportTestBase {

    @Autowired
    private AliIoTDeviceService iot;

    /**
     * Parses bizContent into the given type and gives each message a unique id from the command
     * plus nanoTime.
     */
    private <T> P2cBaseRequest<T> request(String cmd, String bizContent, Class<T> type) {
        P2cBaseRequest<T> request = new P2cBaseRequest<>();
        request.setCmd(cmd);
        request.setMessageId(cmd + System.nanoTime());
        request.setBizContent(JSON.parseObject(bizContent, type));
        return request;
    }

    private void register(String serial) {
        // The park code and serial go both inside the message and as the call's own arguments; the
        // timestamp is in milliseconds.
        String register = "{\"cmd\":\"register_device\",\"messageId\":\"iot-reg\",\"parkCode\":\"P001\",\"deviceNo\":\"" + serial
                + "\",\"timestamp\":" + System.currentTimeMillis() + ",\"version\":\"4\"}";
        assertEquals(200, iot.registerDevice(request("register_device", register, RegisterDeviceRequest.class), "P001", serial).getCode());
    }

    private int status(String serial) {
        return jdbcTemplate.queryForObject("SELECT status FROM park_device WHERE serial_number = ?", Integer.class, serial);
    }

    @Test
    void registerHeartbeatEnterExitAndDeviceStatus() {
        register("SN-IN-01");
        register("SN-OUT-01");
        P2cBaseResponse<?> heartbeat = iot.heartbeat(request("heartbeat", "{\"deviceTime\":" + now() + "}", HeartbeatRequest.class), "P001", "SN-IN-01");
        assertEquals(200, heartbeat.getCode());

        P2cBaseResponse<CarEnexResponse> entered = iot.enter(request("car_enter", "{\"plateNum\":\"粤R40001\",\"plateColor\":\"蓝色\",\"enterTime\":" + (now() - 3600)
                + ",\"triggerType\":1,\"property\":1,\"openFlag\":0}", CarEnterRequest.class), "P001", "SN-IN-01");
        assertEquals("car_enter_resp", entered.getCmd());
        // openFlag 1 opens the gate at entry, and the new order is in the park with service_status
        // 1.
        assertEquals(1, entered.getData().getOpenFlag());
        assertEquals(1, jdbcTemplate.queryForObject("SELECT service_status FROM order_info WHERE order_num = ?", Integer.class, entered.getData().getOrderNum()));

        P2cBaseResponse<CarEnexResponse> exited = iot.exit(request("car_exit", "{\"plateNum\":\"粤R40001\",\"plateColor\":\"蓝色\",\"exitTime\":" + now()
                + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}", CarExitRequest.class), "P001", "SN-OUT-01");
        assertEquals(200, exited.getCode());
        // An hour's stay leaves a fee due, so the gate stays shut (openFlag 0) and the reply
        // carries the say text checked next.
        assertEquals(0, exited.getData().getOpenFlag());
        assertEquals("请缴费", exited.getData().getSay());

        // Status 3 sets park_device status 2, and status 1 sets it back to 1.
        assertEquals("200", iot.deviceStatus("SN-IN-01", System.currentTimeMillis(), 3).getCode());
        assertEquals(2, status("SN-IN-01"));
        assertEquals("200", iot.deviceStatus("SN-IN-01", System.currentTimeMillis(), 1).getCode());
        assertEquals(1, status("SN-IN-01"));
        // The reconnect fills reconnect_time on the latest offline record, found by the camera's
        // device number D-IN-01 rather than its serial.
        assertNotNull(jdbcTemplate.queryForObject("SELECT reconnect_time FROM heartbeat_offline WHERE device_no = 'D-IN-01' ORDER BY id DESC LIMIT 1", Long.class));
    }

    @Test
    void anUnregisteredDeviceIsRefused() {
        // The heartbeat answers an int code and the status report a string code: 401 and 404 for
        // the unknown serial.
        assertEquals(401, iot.heartbeat(request("heartbeat", "{\"deviceTime\":" + now() + "}", HeartbeatRequest.class), "P001", "SN-UNKNOWN").getCode());
        assertEquals("404", iot.deviceStatus("SN-UNKNOWN", System.currentTimeMillis(), 3).getCode());
    }
}
