package com.ellerix.datacenter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The program starts against the real MariaDB, Redis and MQTT broker and listens on its HTTP port. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DatacenterApplicationTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    void startsAgainstTheRealServices() {
        assertEquals("datacenter", jdbcTemplate.queryForObject("SELECT DATABASE()", String.class));
        assertTrue(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'datacenter'", Integer.class) > 0);
        redisTemplate.opsForValue().set("datacenter:test:start", "1");
        assertEquals("1", redisTemplate.opsForValue().get("datacenter:test:start"));
        assertTrue(restTemplate.getForEntity("/", String.class).getStatusCodeValue() > 0);
    }
}
