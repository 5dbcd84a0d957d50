/*
 * Calls TestController's routes over HTTP through TestRestTemplate against the running
 * application. Routes needing no camera only have to exist and, when a fragment is given, contain
 * it. Camera routes run with both P001 cameras registered and answered by background threads. Each
 * must reply with its fragment and must have sent the expected command down. The last test checks
 * that the enter, exit and check routes write P001's order and reconciliation rows.
 */
package com.ellerix.datacenter.ops;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.datacenter.DatacenterTestBase;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The routes of TestController answer over HTTP; those taking a park code or a plate work on the example park P001. */
class TestControllerRoutesTest extends DatacenterTestBase {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Routes that need no device. Those hardwired to the maker's own parks and devices (no fragment given) only have to
     * answer; /noplateEnter waits for P001's controller, which there is none of. Left out: /batch-send (10000 MQTT messages
     * 200 ms apart).
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "/test | \"code\":\"200\"",
            "/p2cTestFee?parkId=1001 | \"code\":\"200\"",
            "/monthTest?parkId=1001&plateNum=粤O80001 | 非月卡车",
            "/testStoreCard?plateNum=粤O80001 | \"code\":\"200\"",
            "/testVStoreCardId?plateNum=粤O80001&parkId=1001 | \"code\":\"404\"",
            "/testStoreCardIdUpdate?plateNum=粤O80001&parkId=1001 | \"code\":\"404\"",
            "/testStoreCardId?cardId=0 | \"code\":\"404\"",
            "/downMC?parkCode=P001&plateNum=粤O80001 | \"code\":\"3003\"",
            "/redisByPattern?pattern=OPS-NONE-* | []",
            "/fuzzyPlate | test",
            "/queryFee | order not found",
            "/pncQueryFee | \"code\":\"3001\"",
            "/enterSync?parkId=1001&serviceType=9 | \"code\":\"200\"",
            "/exitSync?parkId=1001&serviceType=10 | \"code\":\"200\"",
            "/send-park?cs=1&interval=1 |", "/ledsound |", "/freeSpace |", "/ledsoundConfig |", "/afterPay?type=1&resultCode=1 |",
            "/enterShow?type=1&resultCode=1 |", "/exitShow?type=1&resultCode=1 |", "/enterSay?type=1&resultCode=1 |",
            "/exitSay?type=1&resultCode=1 |", "/testConnection?cs=1&sleep=0 |", "/noplateExit |", "/noplateEnter | \"code\":\"3002\""})
    void routeAnswers(String route, String fragment) {
        // The route is relative and resolves against the test server's port.
        ResponseEntity<String> answer = rest.getForEntity(route, String.class);
        // Only a missing route fails here; other error statuses such as 500 still pass.
        assertNotEquals(404, answer.getStatusCodeValue());
        // An empty unquoted CSV column arrives as null, so routes listed with nothing after the
        // bar only have to answer.
        if (fragment != null) {
            assertTrue(answer.getBody().contains(fragment), answer.getBody());
        }
    }

    /** Routes that ask P001's cameras, answered by its entry and exit cameras on their sockets. */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "/hint?parkCode=P001&deviceNo=SN-IN-01&show=OPS-SHOW | \"code\":\"200\" | OPS-SHOW",
            "/querylist?parkCode=P001&dataType=1&plateNum=粤O80002 | 粤O80002 | query_list",
            "/querylistloop?key=666&parkCode=P001&dataType=1&plateNum=粤O80002&cs=1 | \"code\":\"200\" | query_list",
            "/clearlist?parkCode=P001&dataType=1&id=5 | \"code\":\"200\" | clear_list",
            "/queryInpark?parkCode=P001&plateNum=粤O80003 | 粤O80003 | query_inpark",
            "/checkVehicle?parkCode=P001 | 粤O80003 | query_inpark",
            "/clearInpark?parkCode=P001&orderNum=OPS-IN-1 | \"code\":\"200\" | OPS-IN-1",
            "/remoteSwitch?parkCode=P001&channelId=C-IN | \"code\":\"200\" | remote_switch"})
    void cameraRouteWorksOnP001(String route, String fragment, String sentDown) throws Exception {
        // A concurrent list, because two answering threads add to it while the test thread reads
        // it.
        List<String> received = new CopyOnWriteArrayList<>();
        // Both cameras answer, since a route may address either the entry or the exit camera.
        answering("SN-IN-01", received);
        answering("SN-OUT-01", received);

        // Blocks until the route replies, which for these routes can wait on the camera answers
        // given by the threads.
        String body = rest.getForObject(route, String.class);

        assertTrue(body.contains(fragment), body);
        // The expected command only has to reach one of the two cameras.
        assertTrue(received.stream().anyMatch(m -> m.contains(sentDown)), received.toString());
    }

    @Test
    void enterExitAndCheckRoutesChangeP001sData() {
        // The entry reply has a camera's car_enter shape: openFlag 1 and the new order's number,
        // which must exist at P001 with the plate.
        JSONObject enter = JSON.parseObject(rest.getForObject("/testEnter?parkCode=P001&plateNum=粤O80004", String.class));
        assertEquals(1, enter.getJSONObject("data").getIntValue("openFlag"));
        assertEquals("粤O80004", jdbcTemplate.queryForObject("SELECT plate_num FROM order_info WHERE order_num = ? AND park_id = 1001",
                String.class, enter.getJSONObject("data").getString("orderNum")));
        // The exit reply is a car_exit_resp whose show text begins with the plate.
        JSONObject exit = JSON.parseObject(rest.getForObject("/testExit?parkCode=P001&plateNum=粤O80004", String.class));
        assertEquals("car_exit_resp", exit.getString("cmd"));
        assertTrue(exit.getJSONObject("data").getString("show").startsWith("粤O80004"));

        // Clearing the day leaves exactly one row to read back; as with the job for a day without
        // an uploaded bill, the route records result 3.
        jdbcTemplate.update("DELETE FROM reconciliation WHERE park_id = 1001 AND report_date = '2021-03-09'");
        rest.getForObject("/check?parkCode=P001&startTime=2021-03-09&endTime=2021-03-09", String.class);
        assertEquals(3, jdbcTemplate.queryForObject("SELECT result FROM reconciliation WHERE park_id = 1001 AND report_date = '2021-03-09'", Integer.class));
    }

    /** A registered camera of P001 that answers every command sent down to it with success and records it. */
    private void answering(String serial, List<String> received) throws Exception {
        // The thread below serves this camera until its connection is closed.
        DeviceClient camera = registerCamera(serial);
        Thread answerer = new Thread(() -> {
            try {
                // Loops until the camera is closed; a null from next just means no command arrived
                // yet, so it tries again.
                for (String message; !camera.closed; ) {
                    if ((message = camera.next("\"cmd\"")) == null) {
                        continue;
                    }
                    received.add(message);
                    JSONObject down = JSON.parseObject(message);
                    String cmd = down.getString("cmd");
                    // query_list and query_inpark get the lists the route tests look for, plates
                    // 粤O80002 and 粤O80003 with order OPS-IN-1. remote_switch gets result 1 with
                    // the current time in seconds, and any other command gets an empty object.
                    String data = "query_list".equals(cmd) ? "{\"dataType\":1,\"details\":[{\"plateNum\":\"粤O80002\"}]}"
                            : "query_inpark".equals(cmd) ? "[{\"plateNum\":\"粤O80003\",\"orderNum\":\"OPS-IN-1\",\"type\":1}]"
                            : "remote_switch".equals(cmd) ? "{\"result\":1,\"executeTime\":" + System.currentTimeMillis() / 1000 + "}" : "{}";
                    camera.answer(down, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A daemon thread, so one still blocked in next cannot keep the JVM running after the
        // tests.
        answerer.setDaemon(true);
        answerer.start();
    }
}
