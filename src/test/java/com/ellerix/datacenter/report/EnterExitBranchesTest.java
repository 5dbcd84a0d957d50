/*
 * Exercises the less common branches of car_enter and car_exit. On entry these are: an unread
 * plate, a camera that already opened, a soft trigger, a full park and the last free space. On
 * exit they are: no entry record, a misread plate, a repeated report and a completion with nothing
 * paid. Most cases check the answer plus order_info and order_enex_record rows. Some look in the
 * soft-trigger cache, at messages pushed back over the socket, or at a Redis lock taken
 * beforehand.
 */
package com.ellerix.datacenter.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.handle.CacheHandle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The branches of the enter and exit reports that the car entry and exit rest on. */
class EnterExitBranchesTest extends ReportTestBase {

    @Autowired
    private CacheHandle cacheHandle;
    @Autowired
    private RedisUtils redisUtils;

    /**
     * Number of order_info rows for a plate; 0 shows that no order was created.
     */
    private int orders(String plate) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM order_info WHERE plate_num = ?", Integer.class, plate);
    }

    @Test
    void enterWithoutPlateByCameraDecisionBySoftTriggerAndWhenFull() throws Exception {
        DeviceClient in = registerCamera("SN-IN-01");
        // The plate "未识别" is refused. An order_enex_record row of record_type 1 is still written
        // under the orderNum in the answer.
        JSONObject noPlate = enter(in, "未识别", now());
        assertEquals(0, noPlate.getIntValue("openFlag"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM order_enex_record WHERE order_num = ? AND record_type = 1", Integer.class, noPlate.getString("orderNum")));

        // Sent raw because the enter helper always sends openFlag 0. With openFlag 1 the answer
        // carries no openFlag, yet an order row is still created for the plate.
        JSONObject opened = in.report("car_enter", "{\"plateNum\":\"粤RCAM01\",\"enterTime\":" + now() + ",\"triggerType\":1,\"property\":1,\"openFlag\":1,\"type\":1}").getJSONObject("data");
        assertNull(opened.get("openFlag"));
        assertEquals("粤RCAM01", jdbcTemplate.queryForObject("SELECT plate_num FROM order_info WHERE order_num = ?", String.class, opened.getString("orderNum")));

        String triggerNo = "R-T" + System.nanoTime();
        // With triggerType 3 the request is cached under its triggerNo and type 1, carrying the
        // answered orderNum. No order_info row exists for the plate yet.
        JSONObject soft = in.report("car_enter", "{\"plateNum\":\"粤RSOF01\",\"enterTime\":" + now() + ",\"triggerType\":3,\"triggerNo\":\"" + triggerNo
                + "\",\"property\":1,\"openFlag\":0,\"type\":1}");
        assertEquals(200, soft.getIntValue("code"));
        assertEquals(soft.getJSONObject("data").getString("orderNum"), ((CarEnterRequest) cacheHandle.getSoftTrigger(triggerNo, 1)).getOrderNum());
        assertEquals(0, orders("粤RSOF01"));

        // With is_full_forbidenter set, entry is refused with "车位已满" and no order is created.
        jdbcTemplate.update("UPDATE park_config SET is_full_forbidenter = 1, full_emptynum = 100 WHERE park_id = 1001");
        JSONObject full = enter(in, "粤RFUL01", now());
        assertEquals(0, full.getIntValue("openFlag"));
        assertEquals("车位已满", full.getString("say"));
        assertEquals(0, orders("粤RFUL01"));
    }

    /**
     * Runs after every test. Deleting row 2000 when it does not exist affects no rows.
     */
    @AfterEach
    void removeEntryWithoutCamera() {
        jdbcTemplate.update("DELETE FROM park_inoutdevice WHERE id = 2000");
    }

    @Test
    void theLastFreeSpaceSendsTheChannelRuleToEveryEntryPastOneWithoutCamera() throws Exception {
        // Adds a second entry, C-IN0, that has no camera registered.
        jdbcTemplate.update("INSERT INTO park_inoutdevice (id, park_id, inandout_code, inandout_name, inandout_type, is_master, is_fee, is_allow_tempcarrun) "
                + "VALUES (2000, 1001, 'C-IN0', 'Entry without camera', 1, 0, 0, 1)");
        jdbcTemplate.update("UPDATE park_freespace SET free_space = 1 WHERE park_id = 1001");
        DeviceClient in = registerCamera("SN-IN-01");
        // Sent without waiting for the reply, because the test reads two later channel_rules
        // messages from the socket instead.
        in.send("{\"cmd\":\"car_enter\",\"messageId\":\"last-space\",\"token\":\"" + in.token + "\",\"bizContent\":{\"plateNum\":\"粤RLST01\",\"enterTime\":"
                + now() + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}}");
        assertNotNull(in.next("\"cmd\":\"channel_rules\""), "the rule sent when the camera registered");
        assertNotNull(in.next("\"cmd\":\"channel_rules\""), "the rule sent when the park became full");
        assertEquals(1, orders("粤RLST01"));
    }

    @Test
    void exitWithoutRecordWithMisreadPlateRepeatedAndCompletedUnpaid() throws Exception {
        DeviceClient in = registerCamera("SN-IN-01");
        DeviceClient out = registerCamera("SN-OUT-01");
        // An exit with no matching entry is refused with "无入场记录" and logged as record_type 2.
        JSONObject noRecord = exit(out, "粤RNOREC", now());
        assertEquals(0, noRecord.getIntValue("openFlag"));
        assertEquals("无入场记录", noRecord.getString("say"));
        assertEquals(2, jdbcTemplate.queryForObject("SELECT record_type FROM order_enex_record WHERE order_num = ?", Integer.class, noRecord.getString("orderNum")));

        jdbcTemplate.update("UPDATE park_config SET isrelease_freetm = 1 WHERE park_id = 1001");
        // The car enters as 粤RFZ777 five minutes ago and exits read as 粤RFZ771, differing only in
        // the last character. The gate opens and the misread order is closed with service_status
        // 2.
        String misread = enter(in, "粤RFZ777", now() - 300).getString("orderNum");
        assertEquals(1, exit(out, "粤RFZ771", now()).getIntValue("openFlag"));
        assertEquals(2, jdbcTemplate.queryForObject("SELECT service_status FROM order_info WHERE order_num = ?", Integer.class, misread));

        long exitTime = now();
        // Holding the lock for this plate and exit time makes the second report with the same pair
        // answer 405. That reply carries the holder value "first-report", which is what next waits
        // for.
        redisUtils.tryLock("camera:report:exit:粤RDUP01:" + exitTime, "first-report", 10000);
        out.send("{\"cmd\":\"car_exit\",\"messageId\":\"second-report\",\"token\":\"" + out.token + "\",\"bizContent\":{\"plateNum\":\"粤RDUP01\",\"exitTime\":"
                + exitTime + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}}");
        assertEquals(405, JSON.parseObject(out.next("\"first-report\"")).getIntValue("code"));

        // A stay of two hours minus a minute completed with 0 paid closes the order with
        // odd_status 4 and total_amount 4.00.
        long enterTime = now() - 7200 + 60;
        String unpaid = enter(in, "粤RUNP01", enterTime).getString("orderNum");
        assertEquals(200, out.report("complete_order", "[{\"plateNum\":\"粤RUNP01\",\"enterTime\":" + enterTime + ",\"exitTime\":" + now()
                + ",\"triggerType\":1,\"paidAmountFen\":0,\"discountAmountFen\":0}]").getIntValue("code"));
        Map<String, Object> order = jdbcTemplate.queryForMap("SELECT service_status, odd_status, total_amount FROM order_info WHERE order_num = ?", unpaid);
        assertEquals(2, order.get("service_status"));
        assertEquals(4, order.get("odd_status"));
        assertEquals("4.00", order.get("total_amount").toString());
    }
}
