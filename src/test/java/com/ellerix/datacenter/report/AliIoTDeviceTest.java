package com.ellerix.datacenter.report;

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

/** Job 4: cameras reaching the data center through the IoT cloud (the AliIoTDeviceService bean). */
class AliIoTDeviceTest extends ReportTestBase {

    @Autowired
    private AliIoTDeviceService iot;

    private <T> P2cBaseRequest<T> request(String cmd, T bizContent) {
        P2cBaseRequest<T> request = new P2cBaseRequest<>();
        request.setCmd(cmd);
        request.setMessageId(cmd + System.nanoTime());
        request.setBizContent(bizContent);
        return request;
    }

    private void register(String serial) {
        RegisterDeviceRequest register = new RegisterDeviceRequest();
        register.setCmd("register_device");
        register.setMessageId("iot-reg");
        register.setParkCode("P001");
        register.setDeviceNo(serial);
        register.setTimestamp(System.currentTimeMillis());
        register.setVersion("4");
        P2cBaseResponse response = iot.registerDevice(request("register_device", register), "P001", serial);
        assertEquals(200, response.getCode());
    }

    private int status(String serial) {
        return jdbcTemplate.queryForObject("SELECT status FROM park_device WHERE serial_number = ?", Integer.class, serial);
    }

    @Test
    void registerHeartbeatEnterExitAndDeviceStatus() {
        register("SN-IN-01");
        register("SN-OUT-01");
        HeartbeatRequest beat = new HeartbeatRequest();
        beat.setDeviceTime(now());
        P2cBaseResponse<?> heartbeat = iot.heartbeat(request("heartbeat", beat), "P001", "SN-IN-01");
        assertEquals(200, heartbeat.getCode());

        CarEnterRequest enter = new CarEnterRequest();
        enter.setPlateNum("粤R40001");
        enter.setPlateColor("蓝色");
        enter.setEnterTime(now() - 3600);
        enter.setTriggerType(1);
        enter.setProperty(1);
        enter.setOpenFlag(0);
        P2cBaseResponse<CarEnexResponse> entered = iot.enter(request("car_enter", enter), "P001", "SN-IN-01");
        assertEquals("car_enter_resp", entered.getCmd());
        assertEquals(1, entered.getData().getOpenFlag());
        assertEquals(1, jdbcTemplate.queryForObject("SELECT service_status FROM order_info WHERE order_num = ?", Integer.class, entered.getData().getOrderNum()));

        CarExitRequest exit = new CarExitRequest();
        exit.setPlateNum("粤R40001");
        exit.setPlateColor("蓝色");
        exit.setExitTime(now());
        exit.setTriggerType(1);
        exit.setProperty(1);
        exit.setOpenFlag(0);
        exit.setType(1);
        P2cBaseResponse<CarEnexResponse> exited = iot.exit(request("car_exit", exit), "P001", "SN-OUT-01");
        assertEquals(200, exited.getCode());
        assertEquals(0, exited.getData().getOpenFlag());
        assertEquals("请缴费", exited.getData().getSay());

        assertEquals("200", iot.deviceStatus("SN-IN-01", System.currentTimeMillis(), 3).getCode());
        assertEquals(2, status("SN-IN-01"));
        assertEquals("200", iot.deviceStatus("SN-IN-01", System.currentTimeMillis(), 1).getCode());
        assertEquals(1, status("SN-IN-01"));
        assertNotNull(jdbcTemplate.queryForObject("SELECT reconnect_time FROM heartbeat_offline WHERE device_no = 'D-IN-01' ORDER BY id DESC LIMIT 1", Long.class));
    }

    @Test
    void anUnregisteredDeviceIsRefused() {
        HeartbeatRequest beat = new HeartbeatRequest();
        beat.setDeviceTime(now());
        assertEquals(401, iot.heartbeat(request("heartbeat", beat), "P001", "SN-UNKNOWN").getCode());
        CarEnterRequest enter = new CarEnterRequest();
        enter.setPlateNum("粤R40009");
        assertEquals(401, iot.enter(request("car_enter", enter), "P001", "SN-UNKNOWN").getCode());
        assertEquals("404", iot.deviceStatus("SN-UNKNOWN", System.currentTimeMillis(), 3).getCode());
    }
}
