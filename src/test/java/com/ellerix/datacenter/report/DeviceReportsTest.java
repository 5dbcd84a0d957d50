/*
 * Runs one exit camera through ack, device_status, heartbeat, remote_exit and upload_file reports
 * in sequence on the same socket. Each step checks the answer code and the effect it leaves: a
 * Redis key, the status of park_device row 3002, order and payment rows, or a file under
 * oss.folder.
 */
package com.ellerix.datacenter.report;

import com.alibaba.fastjson.JSONObject;
import com.ellerix.datacenter.redis.RedisUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** A camera's other reports on its socket each get their answer. */
class DeviceReportsTest extends ReportTestBase {

    /**
     * Used to read the stored ack and to drop a cached channel fee before the remote exit.
     */
    @Autowired
    private RedisUtils redisUtils;
    /**
     * The folder under which upload_file reports land; the upload step reads the file back from
     * here.
     */
    @Value("${oss.folder}")
    private String ossFolder;

    /**
     * Returns the status of park_device row 3002. The test shows device_status with workStatus 2
     * setting it to 3, and heartbeat setting it back to 1.
     */
    private int deviceStatus() {
        return jdbcTemplate.queryForObject("SELECT status FROM park_device WHERE id = 3002", Integer.class);
    }

    @Test
    void ackStatusHeartbeatRemoteExitAndUploadAreAnswered() throws Exception {
        DeviceClient out = registerCamera("SN-OUT-01");

        // The ack result is stored under "P2C_ACK_" plus the messageId. It is polled with
        // waitUntil rather than read once.
        out.send("{\"cmd\":\"ack\",\"messageId\":\"ack-r1\",\"token\":\"" + out.token + "\",\"bizContent\":{\"result\":1}}");
        waitUntil(() -> String.valueOf(redisUtils.get("P2C_ACK_ack-r1")).contains("\"result\":1"));

        assertEquals(200, out.report("device_status", "{\"workStatus\":2,\"exceptionCause\":\"lens\"}").getIntValue("code"));
        assertEquals(3, deviceStatus());
        assertEquals(200, out.report("heartbeat", "{\"deviceTime\":" + now() + "}").getIntValue("code"));
        assertEquals(1, deviceStatus());

        long enterTime = now() - 3600 + 60;
        // nanoTime keeps the order number unique across runs.
        String orderNum = "R" + System.nanoTime();
        jdbcTemplate.update("INSERT INTO order_info (order_num, park_id, park_code, plate_num, type, enter_time) VALUES (?, 1001, 'P001', '粤R30001', 1, ?)", orderNum, enterTime);
        // Starts the remote exit with no cached fee entry for channel C-OUT of park P001.
        redisUtils.remove("P2C_CHANNEL_FEE_P001_C-OUT");
        // With exit_money_open and a stay of one hour minus a minute, the order closes with 2.00
        // paid and exactly one opening_record row.
        JSONObject remote = out.report("remote_exit", "{\"remoteCode\":\"exit_money_open\",\"plateNum\":\"粤R30001\",\"openTime\":" + now() + ",\"triggerType\":1}");
        assertEquals(200, remote.getIntValue("code"));
        assertEquals(2, jdbcTemplate.queryForObject("SELECT service_status FROM order_info WHERE order_num = ?", Integer.class, orderNum));
        assertEquals("2.00", jdbcTemplate.queryForObject("SELECT paid_price FROM order_pay WHERE order_num = ?", String.class, orderNum));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM opening_record WHERE order_num = ?", Integer.class, orderNum));

        byte[] image = {1, 2, 3, 4};
        String name = "report-test/" + System.nanoTime() + ".jpg";
        JSONObject upload = out.report("upload_file", "{\"base64Str\":\"" + Base64.getEncoder().encodeToString(image) + "\",\"fileName\":\"" + name + "\",\"fileStatus\":1}");
        assertEquals(200, upload.getIntValue("code"));
        File file = new File(ossFolder, name);
        // Waits until the file reaches the 4 bytes sent before comparing contents, since the write
        // may finish after the answer.
        waitUntil(() -> file.length() == image.length);
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
    }
}
