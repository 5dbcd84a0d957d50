/*
 * Checks the DAOs against real tables. Each test first deletes rows under its own park id, so
 * reruns start from a known state. Writes are checked by reading them back through the DAO or
 * through plain SQL on jdbcTemplate. The tests cover heartbeat staleness and offline rows,
 * free-space creation and update, no-fee exits matched to their entries, and daily reconciliation
 * counts and bill merging. They also cover lookups of devices, park settings and monthly records,
 * where the device checks rely on the example parks loaded by the base class.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.cloudcenter.domain.device.ParkDevice;
import com.ellerix.datacenter.DatacenterTestBase;
import com.ellerix.datacenter.domain.*;
import com.ellerix.datacenter.domain.vo.common.ReconciliationVo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The DAOs' statements against the real tables: each round trip fails on a wrong column, parameter name or where clause. */
class DaoTest extends DatacenterTestBase {

    @Autowired private HeartbeatDao heartbeatDao;
    @Autowired private HeartbeatOfflineDao heartbeatOfflineDao;
    @Autowired private ParkFreespaceDao parkFreespaceDao;
    @Autowired private P2cEnexDao p2cEnexDao;
    @Autowired private ReconciliationDao reconciliationDao;
    @Autowired private ReconciliationInfoDao reconciliationInfoDao;
    @Autowired private ParkDeviceDao parkDeviceDao;
    @Autowired private CustomInnerparkDao customInnerparkDao;
    @Autowired private ParkRemoteconfigDao parkRemoteconfigDao;
    @Autowired private MonthRecordDao monthRecordDao;
    @Autowired private MonthProductDao monthProductDao;

    /**
     * Inserts a heartbeat whose server and local times are equal; the returned object has the id
     * set by the insert, which later assertions compare against.
     */
    private Heartbeat heartbeat(long parkId, String deviceNo, long serverTime) {
        Heartbeat h = new Heartbeat();
        h.setParkId(parkId);
        h.setDeviceNo(deviceNo);
        h.setServerTime(serverTime);
        h.setLocalTime(serverTime);
        heartbeatDao.insertStatusInfo(h);
        return h;
    }

    @Test
    void heartbeatsGoOfflineAndOfflineRowsOpenAndClose() {
        // All heartbeat times here are epoch seconds.
        long parkId = 9301, now = System.currentTimeMillis() / 1000;
        jdbcTemplate.update("DELETE FROM heartbeat WHERE park_id = ?", parkId);
        jdbcTemplate.update("DELETE FROM heartbeat_offline WHERE park_id = ?", parkId);
        // The stale heartbeat is 600 s old, so getOffline with a threshold of 180 must list it,
        // while the one stamped now must not appear.
        Heartbeat stale = heartbeat(parkId, "DT-HB-OLD", now - 600);
        heartbeat(parkId, "DT-HB-NEW", now);
        assertEquals(stale.getId(), heartbeatDao.getLast(parkId, "DT-HB-OLD").getId());
        // With a null device number getLast is expected to return the park's newer row, DT-HB-NEW,
        // regardless of device.
        assertEquals("DT-HB-NEW", heartbeatDao.getLast(parkId, null).getDeviceNo());
        assertTrue(heartbeatDao.getOffline(180).stream().anyMatch(h -> h.getId().equals(stale.getId())));
        assertTrue(heartbeatDao.getOffline(180).stream().noneMatch(h -> h.getParkId() == parkId && h.getDeviceNo().equals("DT-HB-NEW")));

        HeartbeatOffline off = new HeartbeatOffline();
        off.setParkId(parkId);
        off.setDeviceNo("DT-HB-OLD");
        off.setLastConnectionTime(now - 600);
        heartbeatOfflineDao.insertOffLine(off);
        assertEquals(off.getId(), heartbeatOfflineDao.selectLast(parkId, "DT-HB-OLD").getId());
        // selectLast finds a device's open offline row only; DT-HB-NEW never had one, so it yields
        // null.
        assertNull(heartbeatOfflineDao.selectLast(parkId, "DT-HB-NEW"));

        // Refreshing the server time to now brings the old device back under the threshold, so the
        // whole park drops out of getOffline.
        stale.setServerTime(now);
        stale.setVersionNum("v2");
        heartbeatDao.updateStatusById(stale);
        // updateById closes the offline row with now and stores 600, the gap between now and the
        // last connection time (now - 600).
        heartbeatOfflineDao.updateById(off.getId(), now, 600L);
        assertEquals("v2", heartbeatDao.getLast(parkId, "DT-HB-OLD").getVersionNum());
        assertTrue(heartbeatDao.getOffline(180).stream().noneMatch(h -> h.getParkId() == parkId));
        assertNull(heartbeatOfflineDao.selectLast(parkId, "DT-HB-OLD"), "a closed offline row is not open any more");
        assertEquals(600L, jdbcTemplate.queryForObject("SELECT off_time FROM heartbeat_offline WHERE id = ?", Long.class, off.getId()));
    }

    @Test
    void freeSpaceIsCreatedThenUpdated() {
        long parkId = 9302;
        jdbcTemplate.update("DELETE FROM park_freespace WHERE park_id = ?", parkId);
        // A park with no row reads as 0 free spaces, so the first updateFreeSpace (40) must create
        // the row and the second (35) must change it.
        assertEquals(0, parkFreespaceDao.selectParkFree(parkId));
        ParkFreespace space = new ParkFreespace();
        space.setParkId(parkId);
        for (int free : new int[]{40, 35}) {
            space.setFreeSpace(free);
            parkFreespaceDao.updateFreeSpace(space);
            assertEquals(free, parkFreespaceDao.selectParkFree(parkId));
        }
    }

    /**
     * Record type 2 gets an exit time 3600 s after the fixed enter time; any other type leaves the
     * exit time null.
     */
    private P2cEnex enex(long parkId, String plate, int recordType) {
        P2cEnex e = new P2cEnex();
        e.setParkId(parkId);
        e.setPlateNum(plate);
        e.setRecordType(recordType);
        e.setEnterTime(1700000000L);
        e.setExitTime(recordType == 2 ? 1700003600L : null);
        p2cEnexDao.insert(e);
        return e;
    }

    @Test
    void noFeeExitsFindTheirEntryAndTakeTheFee() {
        long parkId = 9303;
        jdbcTemplate.update("DELETE FROM p2c_enex WHERE park_id = ?", parkId);
        P2cEnex enter = enex(parkId, "粤D93031", 1);
        // The second plate and the row in park 9304 are distractors: selectNoFee for 9303 must
        // return only the exit of the first plate.
        enex(parkId, "粤D93032", 1);
        P2cEnex exit = enex(parkId, "粤D93031", 2);
        enex(9304, "粤D93031", 2);
        List<P2cEnex> noFee = p2cEnexDao.selectNoFee(parkId);
        assertEquals(1, noFee.size());
        assertEquals(exit.getId(), noFee.get(0).getId());
        // selectByPlateNum searches by plate within the park, given the exit's id, and must return
        // the matching entry row together with its enter time.
        P2cEnex found = p2cEnexDao.selectByPlateNum("粤D93031", parkId, exit.getId());
        assertEquals(enter.getId(), found.getId());
        assertEquals(1700000000L, found.getEnterTime());
        // Once updateFee stores 5.5 on the exit, that row no longer counts as no-fee.
        p2cEnexDao.updateFee(exit.getId(), 5.5);
        assertTrue(p2cEnexDao.selectNoFee(parkId).isEmpty());
        assertEquals(5.5, jdbcTemplate.queryForObject("SELECT fee FROM p2c_enex WHERE id = ?", Double.class, exit.getId()));
    }

    private ReconciliationInfo info(long parkId, String day, String tradeNo, int payTime) {
        ReconciliationInfo i = new ReconciliationInfo();
        i.setParkId(parkId);
        i.setReportDate(day);
        i.setTradeNo(tradeNo);
        i.setLocalOrderNum("L-" + tradeNo);
        i.setPayTime(payTime);
        i.setLocalPriceTotal(new BigDecimal("10.00"));
        reconciliationInfoDao.insert(i);
        return i;
    }

    @Test
    void reconciliationDayIsCountedUpdatedAndItsDetailsReplaced() {
        // day is the start of the report date in epoch seconds, and the bill window below is [day,
        // day + 86400], so payments at day + 10 and day + 20 fall inside it.
        long parkId = 9305, day = 1704067200L; // 2024-01-01 00:00 UTC
        jdbcTemplate.update("DELETE FROM reconciliation WHERE park_id = ?", parkId);
        jdbcTemplate.update("DELETE FROM reconciliation_info WHERE park_id = ?", parkId);
        jdbcTemplate.update("DELETE FROM order_pay WHERE park_id = ?", parkId);
        Reconciliation r = new Reconciliation();
        r.setParkId(parkId);
        r.setReportDate("2024-01-01");
        r.setPlatformCount(2);
        // countReconciliation keys on both the park and the report-date string, so the next date
        // still counts 0.
        assertEquals(0, reconciliationDao.countReconciliation(parkId, "2024-01-01"));
        reconciliationDao.insert(r);
        assertEquals(1, reconciliationDao.countReconciliation(parkId, "2024-01-01"));
        assertEquals(0, reconciliationDao.countReconciliation(parkId, "2024-01-02"));
        r.setLocalCount(3);
        r.setResult(2);
        reconciliationDao.update(r);
        // Spring returns the columns in select order, so the flattened list checks that update
        // wrote local_count 3 and result 2 while platform_count stays 2.
        assertEquals(List.of(3, 2, 2), jdbcTemplate.queryForList("SELECT local_count, platform_count, result FROM reconciliation WHERE park_id = ?",
                parkId).stream().flatMap(m -> m.values().stream()).map(v -> ((Number) v).intValue()).toList());

        info(parkId, "2024-01-01", "T-A", (int) day + 10);
        info(parkId, "2024-01-02", "T-C", (int) day + 86410);
        // delRepeat removes only the given date's details for the park; the T-C row of the
        // following date survives.
        reconciliationInfoDao.delRepeat(parkId, "2024-01-01");
        assertEquals(List.of("T-C"), jdbcTemplate.queryForList("SELECT trade_no FROM reconciliation_info WHERE park_id = ?", String.class, parkId));

        ReconciliationInfo local = info(parkId, "2024-01-01", "T-A", (int) day + 10);
        // Two payments are inserted directly: T-A matches the local detail, while T-B has no local
        // counterpart.
        jdbcTemplate.update("INSERT INTO order_pay (park_id, order_num, trade_no, pay_status, total_price, paid_price, discount_price, pay_time) VALUES"
                + " (?, 'O-A', 'T-A', 2, 10, 8, 2, ?), (?, 'O-B', 'T-B', 2, 5, 5, 0, ?)", parkId, day + 10, parkId, day + 20);
        // Two entries are expected: T-A carries the local detail's id, order number O-A and paid
        // price 8, and T-B comes with a null id and its trade number as pfTradeNo.
        List<ReconciliationVo> bill = reconciliationInfoDao.findBillList(parkId, day, day + 86400);
        assertEquals(2, bill.size());
        ReconciliationVo a = bill.stream().filter(v -> local.getId().equals(v.getId())).findFirst().orElseThrow();
        assertEquals("O-A", a.getOrderNum());
        // compareTo ignores scale, so 8 and a stored 8.00 compare equal where equals would not.
        assertEquals(0, new BigDecimal("8").compareTo(a.getPaidPrice()));
        assertEquals("T-B", bill.stream().filter(v -> v.getId() == null).findFirst().orElseThrow().getPfTradeNo());

        // The platform's paid price is copied back onto the local detail, result 1 is stored, and
        // the result column is then read back through SQL.
        local.setPlatformPricePaid(a.getPaidPrice());
        local.setResult(1);
        reconciliationInfoDao.update(local);
        assertEquals(1, jdbcTemplate.queryForObject("SELECT result FROM reconciliation_info WHERE id = ?", Integer.class, local.getId()));
    }

    @Test
    void devicesAndParkSettingsAreFoundByTheirKeys() {
        ParkDevice query = new ParkDevice();
        query.setSerialNumber("SN-OUT-01");
        query.setType(1);
        // selectById matches serial and type, and the park id once one is set: type 5, or park
        // 1002, each give null for the same serial.
        ParkDevice out = parkDeviceDao.selectById(query);
        assertEquals("D-OUT-01", out.getDeviceNo());
        assertEquals(1001, out.getParkId());
        query.setType(5);
        assertNull(parkDeviceDao.selectById(query));
        query.setType(1);
        query.setParkId(1002);
        assertNull(parkDeviceDao.selectById(query));
        // getByChannelId takes park, channel and type; the same channel with type 2 has no device.
        assertEquals("D-IN-01", parkDeviceDao.getByChannelId(1001, 2001, 1).getDeviceNo());
        assertNull(parkDeviceDao.getByChannelId(1001, 2001, 2));
        assertEquals(2002, parkDeviceDao.getByDeviceNo(1001, "D-OUT-01").getChannelId());
        assertNull(parkDeviceDao.getByDeviceNo(1002, "D-OUT-01"));

        long parkId = 9306;
        jdbcTemplate.update("DELETE FROM custom_innerpark WHERE park_id = ?", parkId);
        jdbcTemplate.update("DELETE FROM park_remoteconfig WHERE park_id = ?", parkId);
        // Settings rows are inserted directly; park 9307 has none, so getByParkId must return null
        // for it.
        jdbcTemplate.update("INSERT INTO custom_innerpark (park_id, vip_type_ids, vip_area_devices) VALUES (?, '1,2', 'D-V')", parkId);
        jdbcTemplate.update("INSERT INTO park_remoteconfig (park_id, enex_type, key_name, remote_val) VALUES (?, 1, 'k1', 5), (?, 2, 'k2', 6)", parkId, parkId);
        assertEquals("1,2", customInnerparkDao.getByParkId(parkId).getVipTypeIds());
        assertNull(customInnerparkDao.getByParkId(9307L));
        // selectByParkId filters on the enex_type argument, so passing 2 returns only the k2 row.
        List<ParkRemoteconfig> configs = parkRemoteconfigDao.selectByParkId(parkId, 2);
        assertEquals(1, configs.size());
        assertEquals("k2", configs.get(0).getKeyName());

        // month_record is cleared by id and month_product written with REPLACE, so the fixed id
        // 9306 can be reused on every run.
        jdbcTemplate.update("DELETE FROM month_record WHERE id = 9306");
        jdbcTemplate.update("REPLACE INTO month_product (id, card_type) VALUES (9306, 2)");
        jdbcTemplate.update("INSERT INTO month_record (id, park_id, month_id, product_id, plate_num, start_time, end_time, card_opertype)"
                + " VALUES (9306, ?, 77, 9306, '粤D93060', '2024-01-01', '2024-01-31', 1)", parkId);
        MonthRecord record = monthRecordDao.selectById(9306L);
        // Start time comes back as the stored string, and the record's product id leads to the
        // product with card type 2.
        assertEquals("2024-01-01", record.getStartTime());
        assertEquals(77L, record.getMonthId());
        assertEquals(2, monthProductDao.selectById(record.getProductId()).getCardType());
    }
}
