/*
 * Checks batch send and comparison of the business service against a registered camera of park
 * 1001. Batch send makes the camera clear a list and then sends it the list from the database.
 * Comparison asks the camera for its list and records a result and remark per plate in
 * biz_comparison, with totals in biz_comparison_count. Both calls wait for camera answers, so each
 * runs asynchronously while the test answers as the camera, and await then collects the service
 * result.
 */
package com.ellerix.datacenter.manage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.datacenter.api.BizOperService;
import com.ellerix.datacenter.api.request.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.*;

class BizOperServiceTest extends ManageTestBase {

    @Autowired
    private BizOperService bizOperService;

    /**
     * Each request gets a new comparison code from nanoTime, which keeps its rows apart from
     * earlier runs; remark looks rows up by that code.
     */
    private BizComparisonRequest compare(Integer bizType) {
        BizComparisonRequest request = new BizComparisonRequest();
        request.setParkId(1001L);
        request.setChannelId(2002L);
        request.setBizType(bizType);
        request.setComparisonCode("CMP-" + System.nanoTime());
        request.setUserId(7);
        return request;
    }

    private String remark(BizComparisonRequest request, String plate) {
        // Joins result and remark as result:remark, so a row with no remark reads for example 1: .
        return jdbcTemplate.queryForObject("SELECT CONCAT(result, ':', COALESCE(remark, '')) FROM biz_comparison WHERE comparison_code = ? AND plate_nums = ?",
                String.class, request.getComparisonCode(), plate);
    }

    @Test
    void batchSendSendsBlacklistAndComparisonRecordsWhatTheCameraLacks() throws Exception {
        jdbcTemplate.update("DELETE FROM blacklist WHERE plate IN ('粤B30001', '粤B30004')");
        jdbcTemplate.update("INSERT INTO blacklist (park_id, plate) VALUES (1001, '粤B30001'), (1001, '粤B30004')");
        DeviceClient out = registerCamera("SN-OUT-01");
        BizBatchSendRequest send = new BizBatchSendRequest();
        send.setParkId(1001L);
        send.setBizType(2);
        // Type 2 is the blacklist: the camera first receives clear_list with dataType 2, then one
        // blacklist message with the plates.
        CompletableFuture<ObjectResponse> sent = async(() -> bizOperService.batchSend(send));
        assertEquals(2, out.answer("clear_list", "{}").getJSONObject("bizContent").getIntValue("dataType"));
        JSONArray list = JSON.parseObject(out.next("\"cmd\":\"blacklist\"")).getJSONArray("bizContent");
        assertEquals("200", await(sent).getCode());
        assertTrue(list.toString().contains("粤B30001") && list.toString().contains("粤B30004"));

        // Removing 粤B30004 from the list the camera reports back leaves that plate on the platform
        // only.
        list.removeIf(entry -> ((JSONObject) entry).getString("plateNum").equals("粤B30004"));
        BizComparisonRequest request = compare(2);
        CompletableFuture<ObjectResponse> compared = async(() -> bizOperService.comparison(request));
        out.answer("query_list", "{\"dataType\":2,\"details\":" + list + "}");
        assertEquals("200", await(compared).getCode());
        // Result 1 with an empty remark is a plate that matches; result 2 carries a remark naming
        // each difference, each ending in ；.
        assertEquals("1:", remark(request, "粤B30001"));
        assertEquals("2:平台有相机无；", remark(request, "粤B30004"));
        // One plate is on the platform but not on the camera, so the result 2 count row differs by
        // exactly one.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT platform_count - camera_count FROM biz_comparison_count WHERE comparison_code = ? AND result = 2",
                Integer.class, request.getComparisonCode()));
    }

    @Test
    void monthCardBatchStillSendsTheCardsOfCarsNotInThePark() throws Exception {
        jdbcTemplate.update("DELETE FROM month_info WHERE plate_num IN ('粤B30005', '粤B30006')");
        // REPLACE keeps the fixed product id reusable; both cards use card type 1.
        jdbcTemplate.update("REPLACE INTO month_product (id, card_type) VALUES (930002, 1)");
        jdbcTemplate.update("INSERT INTO month_info (park_id, product_id, plate_num, start_time, end_time) VALUES "
                + "(1001, 930002, '粤B30005', '2026-01-01', '2099-01-01'), (1001, 930002, '粤B30006', '2026-01-01', '2099-01-01')");
        // 粤B30006 gets an order that entered 600 seconds ago, so the month card batch must leave
        // it out while 粤B30005, with no order, is sent.
        jdbcTemplate.update("INSERT INTO order_info (order_num, park_id, park_code, plate_num, type, enter_time) VALUES (?, 1001, 'P001', '粤B30006', 1, ?)",
                "B" + System.nanoTime(), now - 600);
        DeviceClient in = registerCamera("SN-IN-01");
        BizBatchSendRequest send = new BizBatchSendRequest();
        send.setParkId(1001L);
        send.setBizType(1);
        CompletableFuture<ObjectResponse> sent = async(() -> bizOperService.batchSend(send));
        in.answer("clear_list", "{}");
        String cards = in.next("\"cmd\":\"month_card\"");
        assertEquals("200", await(sent).getCode());
        assertTrue(cards.contains("粤B30005") && !cards.contains("粤B30006"));
    }

    @Test
    void comparisonNamesWhatDiffersInMonthCardsAndVips() throws Exception {
        jdbcTemplate.update("DELETE FROM month_info WHERE plate_num = '粤B30002'");
        jdbcTemplate.update("REPLACE INTO month_product (id, card_type) VALUES (930002, 1)");
        jdbcTemplate.update("INSERT INTO month_info (park_id, product_id, plate_num, start_time, end_time) VALUES (1001, 930002, '粤B30002', '2026-01-01', '2099-01-01')");
        // The id of the month_info row just inserted is used as cardId in the camera's answer, so
        // the two records are compared as one card.
        long cardId = jdbcTemplate.queryForObject("SELECT LAST_INSERT_ID()", Long.class);
        jdbcTemplate.update("DELETE FROM vip_record WHERE plate_num = '粤B30003'");
        jdbcTemplate.update("REPLACE INTO vip_type (id, park_id, name, type, amount, billtypecode) VALUES (930003, 1001, 'staff', 1, '0', 'B1')");
        jdbcTemplate.update("INSERT INTO vip_record (vip_id, type_id, plate_num, start_time, end_time) VALUES (93003, 930003, '粤B30003', '2026-01-01', '2099-01-01')");
        DeviceClient out = registerCamera("SN-OUT-01");

        BizComparisonRequest month = compare(1);
        CompletableFuture<ObjectResponse> compared = async(() -> bizOperService.comparison(month));
        // The camera's card has the right id but another plate and an end date in 2098 instead of
        // 2099, so the remark names both differences.
        out.answer("query_list", "{\"dataType\":1,\"details\":[{\"cardId\":" + cardId + ",\"plateNum\":\"粤B39999\",\"plotCount\":1,\"cardType\":1,"
                + "\"startDate\":\"2026-01-01 00:00:00\",\"endDate\":\"2098-01-01 23:59:59\"}]}");
        assertEquals("200", await(compared).getCode());
        assertEquals("2:车牌号不一致；到期时间不一致；", remark(month, "粤B30002"));

        // Type 7 is compared against the camera's list of dataType 3; only the end date differs.
        BizComparisonRequest vip = compare(7);
        compared = async(() -> bizOperService.comparison(vip));
        out.answer("query_list", "{\"dataType\":3,\"details\":[{\"vipId\":93003,\"vipTypeName\":\"staff\",\"plateNum\":\"粤B30003\",\"discountType\":1,"
                + "\"billtypecode\":\"B1\",\"startDate\":\"2026-01-01 00:00:00\",\"endDate\":\"2098-01-01 23:59:59\"}]}");
        assertEquals("200", await(compared).getCode());
        assertEquals("2:到期时间不一致；", remark(vip, "粤B30003"));
    }
}
