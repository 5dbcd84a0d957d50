package com.ellerix.datacenter.report;

import com.alibaba.fastjson.JSONObject;
import com.ellerix.datacenter.DatacenterTestBase;
import org.junit.jupiter.api.BeforeEach;

/** Cars reported by the cameras of the example park P001, and this package's plates (粤R…) cleared from the cloud stand-in's tables. */
abstract class ReportTestBase extends DatacenterTestBase {

    /**
     * Runs before each test, so counts by plate see only that test's rows. Entry 2001 is set back
     * to is_allow_bluerun = 1 each time.
     */
    @BeforeEach
    void clearPlates() {
        jdbcTemplate.update("DELETE FROM order_info WHERE plate_num LIKE '粤R%'");
        jdbcTemplate.update("DELETE FROM blacklist WHERE plate LIKE '粤R%'");
        jdbcTemplate.update("DELETE FROM month_info WHERE plate_num LIKE '粤R%'");
        jdbcTemplate.update("UPDATE park_inoutdevice SET is_allow_bluerun = 1 WHERE id = 2001");
    }

    /** The camera reports the car entering. */
    static JSONObject enter(DeviceClient camera, String plate, long time) throws Exception {
        // Every car is reported with the same plate colour, triggerType 1 and openFlag 0. The
        // answer's data object is returned.
        return camera.report("car_enter", "{\"plateNum\":\"" + plate + "\",\"plateColor\":\"蓝色\",\"enterTime\":" + time
                + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}").getJSONObject("data");
    }

    /** The camera reports the car leaving. */
    static JSONObject exit(DeviceClient camera, String plate, long time) throws Exception {
        return camera.report("car_exit", "{\"plateNum\":\"" + plate + "\",\"plateColor\":\"蓝色\",\"exitTime\":" + time
                + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}").getJSONObject("data");
    }

    /**
     * In seconds, the unit of the enterTime and exitTime fields.
     */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
