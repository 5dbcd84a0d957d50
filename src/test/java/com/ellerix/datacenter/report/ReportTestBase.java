package com.ellerix.datacenter.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.datacenter.DatacenterTestBase;
import org.junit.jupiter.api.BeforeEach;

/** Cameras of the example park P001 on real sockets, and this package's plates (粤R…) cleared from the cloud stand-in's tables. */
abstract class ReportTestBase extends DatacenterTestBase {

    @BeforeEach
    void clearPlates() {
        jdbcTemplate.update("DELETE FROM order_info WHERE plate_num LIKE '粤R%'");
        jdbcTemplate.update("DELETE FROM blacklist WHERE plate LIKE '粤R%'");
        jdbcTemplate.update("DELETE FROM month_info WHERE plate_num LIKE '粤R%'");
        jdbcTemplate.update("UPDATE park_inoutdevice SET is_allow_bluerun = 1 WHERE id = 2001");
    }

    /** A registered camera: its socket and token. */
    class Camera {
        final DeviceClient client;
        final String token;

        Camera(String serial) throws Exception {
            client = connect("/websocket/P001_" + serial);
            client.send("{\"cmd\":\"register_device\",\"messageId\":\"reg\",\"parkCode\":\"P001\",\"deviceNo\":\"" + serial
                    + "\",\"timestamp\":" + System.currentTimeMillis() + ",\"version\":\"4\"}");
            token = JSON.parseObject(client.next("register_device_resp")).getJSONObject("data").getString("token");
        }

        /** Sends a report and answers its reply. */
        JSONObject report(String cmd, String bizContent) throws Exception {
            String id = cmd + System.nanoTime();
            client.send("{\"cmd\":\"" + cmd + "\",\"messageId\":\"" + id + "\",\"token\":\"" + token + "\",\"bizContent\":" + bizContent + "}");
            return JSON.parseObject(client.next(id));
        }

        JSONObject enter(String plate, long time) throws Exception {
            return report("car_enter", "{\"plateNum\":\"" + plate + "\",\"plateColor\":\"蓝色\",\"enterTime\":" + time
                    + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}").getJSONObject("data");
        }

        JSONObject exit(String plate, long time) throws Exception {
            return report("car_exit", "{\"plateNum\":\"" + plate + "\",\"plateColor\":\"蓝色\",\"exitTime\":" + time
                    + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}").getJSONObject("data");
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
