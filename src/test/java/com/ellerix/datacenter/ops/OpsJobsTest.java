/*
 * Exercises the cloud's operations jobs against the shared test database. They cover daily
 * reconciliation of P001's payments with a CSV bill uploaded to object storage, the heartbeat job
 * that marks silent devices offline, and the send_info retry job. Each test first deletes what it
 * is about to seed, through clearDay, device or explicit DELETEs, so reruns start alike.
 * removeDevices drops the OPS- devices, channel 2901 and the ops user after every test. One test
 * goes through the XXL-JOB executor's HTTP /run endpoint instead of the beans, so its effects are
 * polled with waitUntil rather than read at once.
 */
package com.ellerix.datacenter.ops;

import com.alibaba.fastjson.JSON;
import com.ellerix.api.OssService;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.DatacenterTestBase;
import com.ellerix.datacenter.api.HeartbeatHandleService;
import com.ellerix.datacenter.api.ReconciliationService;
import com.ellerix.datacenter.api.request.LocalReconciliationRequest;
import com.ellerix.datacenter.redis.RedisUtils;
import com.ellerix.datacenter.service.handle.PublicHandle;
import com.ellerix.datacenter.service.job.SendInfoJobHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestTemplate;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 4, 6 and 7: reconciliation, offline devices, and the XXL-JOB handlers run by the admin's HTTP request. */
class OpsJobsTest extends DatacenterTestBase {

    @Autowired
    private ReconciliationService reconciliationService;
    @Autowired
    private HeartbeatHandleService heartbeatHandleService;
    @Autowired
    private OssService ossService;
    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private SendInfoJobHandler sendInfoJobHandler;
    @Autowired
    private PublicHandle publicHandle;
    /**
     * Port of the embedded XXL-JOB executor that run posts to on 127.0.0.1.
     */
    @Value("${xxl.job.executor.port}")
    private int xxlPort;

    @AfterEach
    void removeDevices() {
        jdbcTemplate.update("DELETE FROM park_device WHERE device_no LIKE 'OPS-%'");
        jdbcTemplate.update("DELETE FROM park_inoutdevice WHERE id = 2901");
        jdbcTemplate.update("DELETE FROM ops_user WHERE phone = '13900000001'");
    }

    @Test
    void reconciliationComparesTheDevicesBillWithTheCloudsPayments() {
        // clearDay answers the day's start in Unix seconds, and the payments are placed one and
        // two hours into that day.
        long day = clearDay("2021-03-05");
        // Total, paid and discount agree: 10.00 = 8.00 + 2.00.
        pay("OPS-T1", "10.00", "8.00", "2.00", day + 3600);
        pay("OPS-T2", "5.00", "5.00", "0.00", day + 7200);
        // Gives OPS-T1 an order with a plate so its reconciliation line can carry the plate, which
        // is checked last.
        jdbcTemplate.update("INSERT INTO order_info (order_num, park_id, park_code, plate_num) VALUES ('OPS-T1', 1001, 'P001', '粤O00001')");
        // The first line sums the bill (2 trades, 1500 = 1000 + 500, 1300 paid, 200 discount),
        // then one line per trade in hundredths. OPS-T1's 1000/800/200 match its 10.00/8.00/2.00
        // payment, OPS-T3 is only in the bill, and OPS-T2 only in the cloud.
        String csv = "20210305,2,1500,1300,200,1300,0\nOPS-T1,L1,1,1,1000,800,200,800,0," + (day + 3600) + "\nOPS-T3,L3,1,1,500,500,0,500,0," + (day + 9000) + "\n";
        // The object key carries the park code, the month 202103 and the day 20210305 in both
        // folder and file name.
        ossService.uploadBase64(Base64.getEncoder().encodeToString(csv.getBytes(StandardCharsets.UTF_8)), "P001/bill/202103/20210305_P001_BILL_1_0.csv");

        assertEquals("200", reconcile("P001", "2021-03-05", "2021-03-05").getCode());

        Map<String, Object> sum = jdbcTemplate.queryForMap("SELECT * FROM reconciliation WHERE park_id = 1001 AND report_date = '2021-03-05'");
        // Result 1 with 2 trades on each side: OPS-T1 and OPS-T3 in the bill, OPS-T1 and OPS-T2 in
        // the cloud.
        assertEquals(1, sum.get("result"));
        assertEquals(2, sum.get("local_count"));
        assertEquals(2, sum.get("platform_count"));
        Map<String, Object> results = jdbcTemplate.queryForList("SELECT trade_no, result FROM reconciliation_info WHERE park_id = 1001 AND report_date = '2021-03-05'")
                .stream().collect(Collectors.toMap(r -> (String) r.get("trade_no"), r -> r.get("result")));
        // Per trade: 1 for OPS-T1 found on both sides, 3 for OPS-T2 only in the cloud, 4 for
        // OPS-T3 only in the bill.
        assertEquals(Map.of("OPS-T1", 1, "OPS-T2", 3, "OPS-T3", 4), results);
        assertEquals("粤O00001", jdbcTemplate.queryForObject("SELECT plate_num FROM reconciliation_info WHERE trade_no = 'OPS-T1'", String.class));
    }

    @Test
    void reconciliationRecordsEachDayOfTheRangeWithoutABillCoversEveryControllerParkAndRefusesAnUnknownPark() {
        // No bill is uploaded for either day, and only the second day gets a payment.
        clearDay("2021-03-06");
        long day2 = clearDay("2021-03-07");
        pay("OPS-T4", "3.00", "3.00", "0.00", day2 + 60);

        reconcile("P001", "2021-03-06", "2021-03-07");

        Map<Object, Object> days = jdbcTemplate.queryForList("SELECT report_date, result, platform_count FROM reconciliation WHERE park_id = 1001 AND report_date IN ('2021-03-06', '2021-03-07')")
                .stream().collect(Collectors.toMap(r -> r.get("report_date").toString(), r -> r.get("result") + "/" + r.get("platform_count")));
        // Each day of the range gets its own row with result 3, while platform_count still counts
        // the cloud's payments: 0 on the first day, 1 on the second.
        assertEquals(Map.of("2021-03-06", "3/0", "2021-03-07", "3/1"), days);
        assertEquals("404", reconcile("NO-SUCH-PARK", "2021-03-06", "2021-03-06").getCode());

        // Without a park code the run also covers P002, which must get a result-3 row for the day;
        // clearDay removed any earlier one.
        reconcile(null, "2021-03-06", "2021-03-06");
        assertEquals(3, jdbcTemplate.queryForObject("SELECT result FROM reconciliation WHERE park_id = 1002 AND report_date = '2021-03-06'", Integer.class));
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void heartbeatJobMarksADeviceThatStoppedOfflineAlarmsAndClearsItsCache(CapturedOutput output) {
        // Online (status 1) with the last update 600 seconds ago, and a heartbeat that is also 600
        // seconds old.
        device("OPS-HB-1", 1, 600);
        // Redis entries for the device's connection token and its channel cache; the job must
        // remove both.
        redisUtils.set("P2C_CONNECTED_DEVICE_TOKEN_P001_SN-OPS-HB-1", "tok-ops-hb-1");
        redisUtils.set("P2C_CHANNEL_P001_tok-ops-hb-1", "cached");
        // The park's ops user, whose phone number the offline alarm is addressed to.
        jdbcTemplate.update("INSERT INTO ops_user (park_id, phone) VALUES (1001, '13900000001')");
        // the SMS alarm is off in application.yml (datacenter.monitor.notify.enabled); on for this run only
        ReflectionTestUtils.setField(publicHandle, "enabled", true);
        // The finally resets the flag on the shared Spring bean, so a failing assertion cannot
        // leave the alarm on for later tests.
        try {
            assertEquals("200", heartbeatHandleService.execute().getCode());
        } finally {
            ReflectionTestUtils.setField(publicHandle, "enabled", false);
        }

        // The alarm appears on standard output, which CapturedOutput collects; the channel name
        // Ops is the one device() gives channel 2901.
        assertTrue(output.getOut().contains("<SMS> to 13900000001: 【设备离线提醒】车场名称：Example park，出入口名称：Ops，设备编号OPS-HB-1"), output.getOut());

        // Status 2 marks the device offline, and exactly one heartbeat_offline record is written
        // for it.
        assertEquals(2, jdbcTemplate.queryForObject("SELECT status FROM park_device WHERE device_no = 'OPS-HB-1'", Integer.class));
        assertEquals(1, offlineRecords("OPS-HB-1"));
        assertFalse(redisUtils.exists("P2C_CONNECTED_DEVICE_TOKEN_P001_SN-OPS-HB-1"));
        assertFalse(redisUtils.exists("P2C_CHANNEL_P001_tok-ops-hb-1"));
    }

    @Test
    void heartbeatJobLeavesDevicesStillInTouchOrAlreadyOffline() {
        // The last update is only 30 seconds old, though its heartbeat row is 600 seconds old like
        // every row device() writes; the job must leave it online.
        device("OPS-HB-2", 1, 30);
        // Already offline, so the job must write no further offline record for it.
        device("OPS-HB-3", 2, 600);

        heartbeatHandleService.execute();

        assertEquals(1, jdbcTemplate.queryForObject("SELECT status FROM park_device WHERE device_no = 'OPS-HB-2'", Integer.class));
        assertEquals(0, offlineRecords("OPS-HB-2") + offlineRecords("OPS-HB-3"));
    }

    @Test
    void theExecutorRunsEachHandlerOnTheAdminsRunRequest() throws Exception {
        device("OPS-HB-4", 1, 600);
        clearDay("2021-03-08");
        jdbcTemplate.update("DELETE FROM blacklist WHERE plate = '粤O00004'");
        jdbcTemplate.update("INSERT INTO blacklist (park_id, plate) VALUES (1001, '粤O00004')");
        // The blacklist row's id becomes the send_info service_id, linking the message to the
        // entry it sends.
        Long blackId = jdbcTemplate.queryForObject("SELECT id FROM blacklist WHERE plate = '粤O00004'", Long.class);
        jdbcTemplate.update("DELETE FROM send_info WHERE park_id = 1001");
        // next_fire_time 0 is already past, so the row is due on the job's first pass.
        jdbcTemplate.update("INSERT INTO send_info (park_id, service_id, service_type, status, send_num, next_fire_time) VALUES (1001, ?, 2, 0, 0, 0)", blackId);
        // The entry camera is connected so the blacklist can be sent down to it and read back
        // below.
        DeviceClient camera = registerCamera("SN-IN-01");

        run("heartbeatHandler", "");
        run("reconciliationHandler", "{\"parkCode\":\"P001\",\"startTime\":\"2021-03-08 00:00:00\",\"endTime\":\"2021-03-08 00:00:00\"}");
        // The parameter lists serial-number and access-token pairs; the token must end up on the
        // device with that serial.
        run("ezoVideoReconciliationHandler", "[{\"serialNumber\":\"SN-OPS-HB-4\",\"accessToken\":\"ezo-token-4\"}]");
        // The parameter 10 reaches the handler as its string argument, the same value the next
        // test passes directly.
        run("sendInfoJobHandler", "10");

        // next waits for a message containing the fragment and gives null if none came.
        String blacklist = camera.next("\"blacklist\"");
        assertNotNull(blacklist);
        assertTrue(blacklist.contains("粤O00004"));
        // send_type becomes 1 after the successful send; the failed send in the next test leaves
        // 2.
        waitUntil(() -> jdbcTemplate.queryForObject("SELECT send_type FROM send_info WHERE park_id = 1001", Integer.class) == 1);
        waitUntil(() -> jdbcTemplate.queryForObject("SELECT status FROM park_device WHERE device_no = 'OPS-HB-4'", Integer.class) == 2);
        waitUntil(() -> jdbcTemplate.queryForObject("SELECT COUNT(*) FROM reconciliation WHERE park_id = 1001 AND report_date = '2021-03-08' AND result = 3", Integer.class) == 1);
        waitUntil(() -> "ezo-token-4".equals(jdbcTemplate.queryForObject("SELECT access_token FROM park_device WHERE device_no = 'OPS-HB-4'", String.class)));
    }

    @Test
    void sendInfoJobKeepsAFailedMessageForALaterTryAndLeavesTheOthers() throws Exception {
        jdbcTemplate.update("DELETE FROM send_info WHERE park_id = 1001");
        // Three rows: a due row of unknown service_type 99, a type-2 row due only in an hour, and
        // a type-2 row already at status 1.
        jdbcTemplate.update("INSERT INTO send_info (park_id, service_id, service_type, status, send_num, next_fire_time) VALUES"
                + " (1001, 1, 99, 0, 0, 0), (1001, 2, 2, 0, 0, UNIX_TIMESTAMP() + 3600), (1001, 3, 2, 1, 0, 0)");

        sendInfoJobHandler.sendInfoJobHandler("10");

        // Only the failed row counts a try, going from 0 to 1 send_num.
        waitUntil(() -> jdbcTemplate.queryForObject("SELECT send_num FROM send_info WHERE service_id = 1 AND park_id = 1001", Integer.class) == 1);
        Map<String, Object> failed = jdbcTemplate.queryForMap("SELECT *, UNIX_TIMESTAMP() AS now FROM send_info WHERE service_id = 1 AND park_id = 1001");
        assertEquals(2, failed.get("send_type"));
        assertEquals(0, failed.get("status"));
        // The retry time is compared with the database's own clock, read in the same query, so the
        // JVM's clock plays no part.
        assertTrue(((Number) failed.get("next_fire_time")).longValue() > ((Number) failed.get("now")).longValue());
        assertEquals(0, jdbcTemplate.queryForObject("SELECT SUM(send_num) FROM send_info WHERE service_id IN (2, 3) AND park_id = 1001", Integer.class));
    }

    /**
     * Posts what the XXL-JOB admin sends to an executor's /run: handler name and parameter, BEAN
     * glue and serial blocking. jobId is just the name's hash and logId a fresh nanoTime; a code
     * other than 200 fails with the raw answer.
     */
    private void run(String handler, String param) {
        String body = JSON.toJSONString(Map.of("jobId", handler.hashCode(), "executorHandler", handler, "executorParams", param, "executorBlockStrategy", "SERIAL_EXECUTION",
                "logId", System.nanoTime(), "logDateTime", System.currentTimeMillis(), "glueType", "BEAN"));
        String answer = new RestTemplate().postForObject("http://127.0.0.1:" + xxlPort + "/run", body, String.class);
        assertEquals(200, JSON.parseObject(answer).getIntValue("code"), answer);
    }

    /**
     * Both ends are day starts, so a one-day range passes the same date twice.
     */
    private ObjectResponse reconcile(String parkCode, String start, String end) {
        LocalReconciliationRequest request = new LocalReconciliationRequest();
        request.setParkCode(parkCode);
        request.setStartTime(new Date(seconds(start) * 1000));
        request.setEndTime(new Date(seconds(end) * 1000));
        return reconciliationService.execute(request);
    }

    /** Removes the day's payments of P001 and the day's reconciliation of P001 and P002; the day's start in Unix seconds. */
    private long clearDay(String date) {
        long day = seconds(date);
        // Payments go by the half-open day [day, day + 86400), so a payment exactly at the next
        // midnight stays.
        jdbcTemplate.update("DELETE FROM order_pay WHERE park_id = 1001 AND pay_time >= ? AND pay_time < ?", day, day + 86400);
        // All OPS- orders go, whatever their day.
        jdbcTemplate.update("DELETE FROM order_info WHERE order_num LIKE 'OPS-%'");
        // P002 is cleared too because a run without park code writes a row for it.
        jdbcTemplate.update("DELETE FROM reconciliation WHERE park_id IN (1001, 1002) AND report_date = ?", date);
        jdbcTemplate.update("DELETE FROM reconciliation_info WHERE park_id = 1001 AND report_date = ?", date);
        return day;
    }

    /**
     * Seeds a paid payment (pay_status 2) at P001 whose order number equals its trade number;
     * amounts are decimal strings.
     */
    private void pay(String tradeNo, String total, String paid, String discount, long time) {
        jdbcTemplate.update("INSERT INTO order_pay (park_id, order_num, trade_no, pay_status, pay_way, pay_channel, total_price, paid_price, discount_price, pay_time)"
                + " VALUES (1001, ?, ?, 2, 1, 1, ?, ?, ?, ?)", tradeNo, tradeNo, total, paid, discount, time);
    }

    /**
     * A camera of P001 whose last heartbeat and last status change were the given seconds ago, on a channel of its own
     * (a device going offline takes every camera of its channel off the park's online list).
     */
    private void device(String deviceNo, int status, int secondsAgo) {
        // REPLACE keeps channel 2901 a single row when a test adds several devices.
        jdbcTemplate.update("REPLACE INTO park_inoutdevice (id, park_id, inandout_code, inandout_name, inandout_type) VALUES (2901, 1001, 'OPS-C', 'Ops', 1)");
        // end_updatetime is set on the database's clock, secondsAgo before NOW().
        jdbcTemplate.update("INSERT INTO park_device (park_id, channel_id, device_no, serial_number, type, is_master, status, end_updatetime)"
                + " VALUES (1001, 2901, ?, ?, 1, 0, ?, NOW() - INTERVAL ? SECOND)", deviceNo, "SN-" + deviceNo, status, secondsAgo);
        jdbcTemplate.update("DELETE FROM heartbeat WHERE device_no = ?", deviceNo);
        jdbcTemplate.update("DELETE FROM heartbeat_offline WHERE device_no = ?", deviceNo);
        // Every device gets a heartbeat 600 seconds old, whatever secondsAgo is, so only status
        // and last update differ between devices.
        jdbcTemplate.update("INSERT INTO heartbeat (park_id, server_time, device_no) VALUES (1001, UNIX_TIMESTAMP() - 600, ?)", deviceNo);
    }

    private int offlineRecords(String deviceNo) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM heartbeat_offline WHERE park_id = 1001 AND device_no = ?", Integer.class, deviceNo);
    }

    private static long seconds(String date) {
        // Midnight of the date in the JVM's time zone, as Unix seconds; clearDay, pay times and
        // reconcile share it, so payments fall inside the reconciled days.
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
