/*
 * Drives car_enter and car_exit reports from the registered entry and exit cameras of park 1001.
 * Checks each answer's openFlag, screen text "show" and spoken text "say", and the rows left in
 * order_info and order_pay. Each test first edits the park's LED and sound templates, month cards
 * or blacklist, and then reports plates through the enter and exit helpers. In the fee test the
 * order matters: the car must enter first, then exit, and only then is complete_order sent for
 * that same car.
 */
package com.ellerix.datacenter.report;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Cameras of park P001 report vehicles entering and leaving on their sockets. */
class CarEnterExitTest extends ReportTestBase {

    @Test
    void enterDecidesTemporaryMonthAndBlacklistedCars() throws Exception {
        // Enables month cars on inout device row 2001, which the month-card plate 粤R10002 below is
        // checked against.
        jdbcTemplate.update("UPDATE park_inoutdevice SET is_allow_month_car = 1 WHERE id = 2001");
        // The assertions show how the template fills in: '{4}/{5}' becomes "粤R10001/临时车", so {4}
        // is the plate and {5} the car-type text.
        jdbcTemplate.update("UPDATE led SET content = '{4}/{5}' WHERE park_id = 1001 AND display_type = 3");
        // For sound types 1 and 2, '{4}{5}欢迎光临' becomes "粤R10001临时车欢迎光临" for the temporary car.
        jdbcTemplate.update("UPDATE sound SET content = '{4}{5}欢迎光临' WHERE park_id = 1001 AND sound_type IN (1, 2)");
        // The card runs from a day before now to 30 days after, so an entry reported at now()
        // falls inside it.
        jdbcTemplate.update("INSERT INTO month_info (park_id, plate_num, start_time, end_time) VALUES (1001, '粤R10002', NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 30 DAY)");
        jdbcTemplate.update("INSERT INTO blacklist (park_id, plate) VALUES (1001, '粤R10003')");
        DeviceClient in = registerCamera("SN-IN-01");

        // A plate with no month card and no blacklist row opens the gate and gets an order_info
        // row with service_status 1.
        JSONObject temp = enter(in, "粤R10001", now());
        assertEquals(1, temp.getIntValue("openFlag"));
        assertEquals("粤R10001/临时车", temp.getString("show"));
        assertEquals("粤R10001临时车欢迎光临", temp.getString("say"));
        Map<String, Object> order = jdbcTemplate.queryForMap("SELECT * FROM order_info WHERE order_num = ?", temp.getString("orderNum"));
        assertEquals("粤R10001", order.get("plate_num"));
        assertEquals(1, order.get("service_status"));

        JSONObject month = enter(in, "粤R10002", now());
        assertEquals(1, month.getIntValue("openFlag"));
        assertEquals("粤R10002/月卡车", month.getString("show"));
        // The month car's order is stored with type 2.
        assertEquals(2, jdbcTemplate.queryForObject("SELECT type FROM order_info WHERE order_num = ?", Integer.class, month.getString("orderNum")));

        // A blacklisted plate is refused (openFlag 0) and gets no order_info row at all.
        JSONObject black = enter(in, "粤R10003", now());
        assertEquals(0, black.getIntValue("openFlag"));
        assertEquals("黑名单车辆", black.getString("say"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM order_info WHERE plate_num = '粤R10003'", Integer.class));
    }

    @Test
    void enterAndExitAnswerWithoutDisplayTerminalOrScreenText() throws Exception {
        // Removes the display terminal and the display_type 3 LED row. Entry still opens and
        // answers "show" as an empty string, and the exit's spoken text is unaffected.
        jdbcTemplate.update("UPDATE park_config SET display_terminal = NULL WHERE park_id = 1001");
        jdbcTemplate.update("DELETE FROM led WHERE park_id = 1001 AND display_type = 3");
        JSONObject temp = enter(registerCamera("SN-IN-01"), "粤R10004", now());
        assertEquals(1, temp.getIntValue("openFlag"));
        assertEquals("", temp.getString("show"));
        assertEquals("粤R10004 一路顺风", exit(registerCamera("SN-OUT-01"), "粤R10004", now()).getString("say"));
    }

    @Test
    void exitAsksTheFeeAndCompleteOrderClosesThePaidOrder() throws Exception {
        // The assertion shows '{4}/{7}/{10}' becoming "粤R20001/停车1小时59分钟/4.00元", so {7} is the
        // stay and {10} the fee.
        jdbcTemplate.update("UPDATE led SET content = '{4}/{7}/{10}' WHERE park_id = 1001 AND display_type = 4");
        jdbcTemplate.update("UPDATE sound SET content = '{8}' WHERE park_id = 1001 AND sound_type = 11");
        DeviceClient in = registerCamera("SN-IN-01");
        DeviceClient out = registerCamera("SN-OUT-01");
        // The car entered two hours minus 60 seconds ago, so the stay shows as 1 hour 59 minutes.
        long enterTime = now() - 2 * 3600 + 60;
        String orderNum = enter(in, "粤R20001", enterTime).getString("orderNum");

        long exitTime = now();
        JSONObject pay = exit(out, "粤R20001", exitTime);
        // An exit with a fee still owed keeps the barrier closed and asks for 4.00.
        assertEquals(0, pay.getIntValue("openFlag"));
        assertEquals("粤R20001/停车1小时59分钟/4.00元", pay.getString("show"));
        assertEquals("请缴费4.00元", pay.getString("say"));

        // The amounts are sent as a JSON array in fen, so 400 fen is the 4.00 that later appears
        // as paid_price.
        JSONObject done = out.report("complete_order", "[{\"plateNum\":\"粤R20001\",\"enterTime\":" + enterTime + ",\"exitTime\":" + exitTime
                + ",\"triggerType\":1,\"paidAmountFen\":400,\"discountAmountFen\":0}]");
        assertEquals(200, done.getIntValue("code"));
        Map<String, Object> order = jdbcTemplate.queryForMap("SELECT * FROM order_info WHERE order_num = ?", orderNum);
        // The paid order is closed with service_status 2, exit_time is set to the reported
        // seconds, and an order_pay row with pay_status 2 holds 4.00.
        assertEquals(2, order.get("service_status"));
        assertEquals(exitTime, order.get("exit_time"));
        assertEquals("4.00", jdbcTemplate.queryForObject("SELECT paid_price FROM order_pay WHERE order_num = ? AND pay_status = 2", String.class, orderNum));
    }
}
