package com.ellerix.datacenter.manage;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.DatacenterTestBase;
import org.springframework.beans.BeanWrapperImpl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Cars waiting at the channels of P001 as the cloud's commands meet them. */
abstract class ManageTestBase extends DatacenterTestBase {

    /**
     * Fixed in seconds when the test instance is created, so every report and request in one test
     * shares the same time.
     */
    protected final long now = System.currentTimeMillis() / 1000;

    /** A blacklisted car that the entry camera reports and that waits at the entry; answers its record's order number. */
    protected String carWaitingAtEntry(DeviceClient in, String plate) throws Exception {
        // Delete before insert leaves exactly one blacklist row for the plate.
        jdbcTemplate.update("DELETE FROM blacklist WHERE plate = ?", plate);
        jdbcTemplate.update("INSERT INTO blacklist (park_id, plate) VALUES (1001, ?)", plate);
        // The order number comes from the data of the answer to the camera's report.
        return in.report("car_enter", "{\"plateNum\":\"" + plate + "\",\"enterTime\":" + now + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}")
                .getJSONObject("data").getString("orderNum");
    }

    /** A car parked for the given seconds that the exit camera reports and that waits at the exit to pay. */
    protected void carWaitingAtExit(DeviceClient out, String plate, String orderNum, long parked) throws Exception {
        // Cleared first, so the inserted order is the only one for the plate.
        jdbcTemplate.update("DELETE FROM order_info WHERE plate_num = ?", plate);
        jdbcTemplate.update("INSERT INTO order_info (order_num, park_id, park_code, plate_num, type, car_type, enter_time) VALUES (?, 1001, 'P001', ?, 1, 1, ?)",
                orderNum, plate, now - parked);
        out.report("car_exit", "{\"plateNum\":\"" + plate + "\",\"exitTime\":" + now + ",\"triggerType\":1,\"property\":1,\"openFlag\":0,\"type\":1}");
    }

    /** A cloud request for the channel of the park, about the plate. */
    protected static <T> T request(T request, String parkCode, String aisleCode, String plateNum) {
        // Properties are set by name, so this serves every request type that has these three
        // setters. A type without one of them makes Spring throw.
        BeanWrapperImpl bean = new BeanWrapperImpl(request);
        bean.setPropertyValue("parkCode", parkCode);
        bean.setPropertyValue("aisleCode", aisleCode);
        bean.setPropertyValue("plateNum", plateNum);
        return request;
    }

    protected static ObjectResponse await(CompletableFuture<ObjectResponse> call) throws Exception {
        // A call that gets no answer within 30 s fails the test.
        return call.get(30, TimeUnit.SECONDS);
    }

    protected static CompletableFuture<ObjectResponse> async(Supplier<ObjectResponse> call) {
        // Runs on the common fork-join pool.
        return CompletableFuture.supplyAsync(call);
    }
}
