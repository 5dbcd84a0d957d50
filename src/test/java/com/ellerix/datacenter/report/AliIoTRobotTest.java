/*
 * Tests the pay robot's event handling by sending JSON events through the robot service and
 * checking both the replies and the database rows they leave. Each test first authenticates, which
 * seeds the robot's device row and takes the token that later events must carry. The after-each
 * hook clears that row and a Redis channel key so the next test starts from an unauthenticated
 * robot.
 */
package com.ellerix.datacenter.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.datacenter.api.AliIoTRobotService;
import com.ellerix.datacenter.redis.RedisUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A pay robot at the exit C-OUT of park P001 reports its events through the AliIoTRobotService bean. */
class AliIoTRobotTest extends ReportTestBase {

    private static final String ROBOT = "SN-ROBOT-R";

    @Autowired
    private AliIoTRobotService robot;
    @Autowired
    private RedisUtils redisUtils;

    @AfterEach
    void removeRobot() {
        redisUtils.remove("CHANNEL_ROBOT_P001_C-OUT");
        jdbcTemplate.update("DELETE FROM park_device WHERE serial_number = ?", ROBOT);
    }

    private JSONObject event(String cmd, String token, String bizContent) {
        // The messageId joins the command and a nanosecond clock so that no two events share an
        // id; the token and bizContent are spliced in raw, so bizContent must already be valid
        // JSON.
        return JSON.parseObject(robot.eventReport("{\"messageId\":\"" + cmd + System.nanoTime() + "\",\"token\":\"" + token + "\",\"bizContent\":" + bizContent + "}", cmd, ROBOT));
    }

    /** Adds the robot's device row on the channel C-OUT and answers the token of its authentication. */
    private String authenticate() {
        // REPLACE keeps id 3901 reusable across runs, and status starts at 0 so the heartbeat's
        // change to 1 can be observed.
        jdbcTemplate.update("REPLACE INTO park_device (id, park_id, channel_id, device_no, serial_number, type, is_master, status) VALUES (3901, 1001, 2002, 'D-ROBOT-R', ?, 5, 0, 0)", ROBOT);
        // The auth event is sent with an empty token and answers the new one under data.token.
        return event("auth_device", "", "{}").getJSONObject("data").getString("token");
    }

    @Test
    void heartbeatPayCodeAndTicketGot() throws Exception {
        String token = authenticate();

        JSONObject beat = event("heartbeat", token, "{\"deviceTime\":\"" + System.currentTimeMillis() + "\"}");
        assertEquals(200, beat.getIntValue("code"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT status FROM park_device WHERE id = 3901", Integer.class));

        String orderNum = "R" + System.nanoTime();
        jdbcTemplate.update("INSERT INTO order_info (order_num, park_id, park_code, plate_num, type, enter_time) VALUES (?, 1001, 'P001', '粤R50001', 1, ?)", orderNum, now() - 3600);
        // The car entered an hour earlier, and its exit at the camera is asserted not to open,
        // which leaves the order waiting for the robot.
        assertEquals(0, exit(registerCamera("SN-OUT-01"), "粤R50001", now()).getIntValue("openFlag"));

        JSONObject pay = event("pay_code", token, "{\"payCode\":\"134567890123456789\",\"orderNum\":\"" + orderNum + "\"}");
        assertEquals(202, pay.getIntValue("code"));
        assertTrue(pay.getString("msg").contains("/pay/"));
        // A 202 pointing to a /pay/ link records no payment yet, only service_status 1 on the
        // order.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM order_pay WHERE order_num = ?", Integer.class, orderNum));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT service_status FROM order_info WHERE order_num = ?", Integer.class, orderNum));

        assertEquals(200, event("ticket_got", token, "{\"orderNum\":\"" + orderNum + "\"}").getIntValue("code"));
    }

    @Test
    void heartbeatOfARobotWhoseDeviceRowIsGoneIsStillAnswered() {
        String token = authenticate();
        // Removing the row after authentication shows the heartbeat is still answered once the
        // token is issued.
        jdbcTemplate.update("DELETE FROM park_device WHERE serial_number = ?", ROBOT);
        assertEquals(200, event("heartbeat", token, "{\"deviceTime\":\"" + System.currentTimeMillis() + "\"}").getIntValue("code"));
    }

    @Test
    void eventsWithoutTokenDueFeeOrOrderAreRefused() {
        assertEquals(401, event("heartbeat", "no-such-token", "{\"deviceTime\":\"1\"}").getIntValue("code"));
        String token = authenticate();
        // With the channel fee key gone, pay_code is refused with 405, and ticket_got without an
        // orderNum with 400.
        redisUtils.remove("P2C_CHANNEL_FEE_P001_C-OUT");
        assertEquals(405, event("pay_code", token, "{\"payCode\":\"134567890123456789\",\"orderNum\":\"R50009\"}").getIntValue("code"));
        assertEquals(400, event("ticket_got", token, "{}").getIntValue("code"));
    }
}
