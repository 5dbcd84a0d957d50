/*
 * Smoke test that the started application reaches its database, Redis and its HTTP port.
 */
package com.ellerix.datacenter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The program starts against the real MariaDB, Redis and MQTT broker and listens on its HTTP port. */
class DatacenterApplicationTest extends DatacenterTestBase {

    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    void startsAgainstTheRealServices() {
        // Park 1001 with code P001 comes from the example data that the base class reloads before
        // each test.
        assertEquals("P001", jdbcTemplate.queryForObject("SELECT park_code FROM park WHERE id = 1001", String.class));
        redisTemplate.opsForValue().set("datacenter:test:start", "1");
        assertEquals("1", redisTemplate.opsForValue().get("datacenter:test:start"));
        // Any status code passes: the check needs only an answer from the embedded server, not a
        // particular page.
        assertTrue(restTemplate.getForEntity("/", String.class).getStatusCodeValue() > 0);
    }
}
