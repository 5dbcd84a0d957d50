/*
 * Wraps RedisTemplate for value writes with expiry, reads, pattern lookups and a health check. It
 * also offers a lock built on set-if-absent with an owner value. Keys passed to
 * tryGetDistributedLock and releaseDistributedLock get the lock prefix added here; the lower-level
 * lock methods use the key exactly as given.
 */
package com.ellerix.datacenter.redis;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * redis操作工具类，过期时间单位为秒（另有注明除外）
 */
@Component
public class RedisUtils {

    private static final Logger logger = LoggerFactory.getLogger(RedisUtils.class);

    /**
     * Added only by tryGetDistributedLock and releaseDistributedLock. tryLock, getLockValue,
     * updateLockValue and releaseLock expect the full key.
     */
    private static final String LOCK_PREFIX = "LOCK_";
    /** 分布式锁的持有时间（秒）和获取等待时间（毫秒） */
    private static final long LOCK_EXPIRE = 10L;
    private static final long LOCK_WAIT = 3000L;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Stores the value with no expiry. Any Redis error is logged and turned into false instead of
     * being thrown.
     */
    public boolean set(String key, Object value) {
        try {
            redisTemplate.opsForValue().set(key, value);
            return true;
        } catch (Exception e) {
            logger.error("redis写入异常，key：{}", key, e);
            return false;
        }
    }

    /**
     * Converts seconds to milliseconds, so 30 becomes 30000 ms.
     */
    public boolean set(String key, Object value, long expireTime) {
        return setExpireMilliSeconds(key, value, expireTime * 1000L);
    }

    public boolean setExpireMilliSeconds(String key, Object value, long milliSeconds) {
        try {
            redisTemplate.opsForValue().set(key, value, milliSeconds, TimeUnit.MILLISECONDS);
            return true;
        } catch (Exception e) {
            logger.error("redis写入异常，key：{}", key, e);
            return false;
        }
    }

    /**
     * A null key returns null without calling Redis.
     */
    public Object get(String key) {
        return key == null ? null : redisTemplate.opsForValue().get(key);
    }

    public boolean exists(String key) {
        // hasKey may yield null; comparing with Boolean.TRUE turns that into false.
        return key != null && Boolean.TRUE.equals(redisTemplate.hasKey(key));
    }

    public void remove(String key) {
        redisTemplate.delete(key);
    }

    /**
     * 按模式查询key的值，只返回clazz类型的值
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getByPattern(String pattern, Class<?> clazz) {
        // KEYS walks the whole keyspace. A key that expires between KEYS and get yields null, and
        // isInstance rejects it. The cast is unchecked, so callers must choose a T that matches
        // clazz.
        List<T> list = new ArrayList<>();
        Set<String> keys = redisTemplate.keys(pattern);
        if (keys != null) {
            for (String key : keys) {
                Object value = get(key);
                if (clazz.isInstance(value)) {
                    list.add((T) value);
                }
            }
        }
        return list;
    }

    /**
     * redis是否可用
     */
    public boolean isValidity() {
        try {
            // A ping that returns null, or any exception, counts as unavailable.
            return redisTemplate.execute((RedisCallback<String>) RedisConnection::ping) != null;
        } catch (Exception e) {
            logger.error("redis不可用：{}", e.getMessage());
            return false;
        }
    }

    /**
     * 获取分布式锁，等待至多LOCK_WAIT毫秒
     */
    public boolean tryGetDistributedLock(String key, String requestId) {
        // It tries at least once, then every 50 ms until 3000 ms have passed, so at most about 60
        // attempts. Each lock expires after 10 s unless it is released.
        long end = System.currentTimeMillis() + LOCK_WAIT;
        do {
            if (tryLock(LOCK_PREFIX + key, requestId, LOCK_EXPIRE * 1000L)) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up without holding the lock.
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    public void releaseDistributedLock(String key, String requestId) {
        // Deletes the lock only when the stored owner equals requestId, so another owner's lock
        // stays in place. A null requestId throws NullPointerException.
        if (requestId.equals(getLockValue(LOCK_PREFIX + key))) {
            remove(LOCK_PREFIX + key);
        }
    }

    /**
     * 加锁，timeout单位毫秒
     */
    public boolean tryLock(String lockKey, String value, long timeout) {
        // SET with NX and a millisecond expiry. A null reply or an existing key both give false.
        return Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(lockKey, value, timeout, TimeUnit.MILLISECONDS));
    }

    public String getLockValue(String lockKey) {
        // Throws ClassCastException if the stored value is not a String.
        return (String) get(lockKey);
    }

    /**
     * 更新锁的值，不改变过期时间
     */
    public void updateLockValue(String lockKey, String value) {
        // getExpire returns -1 for a key with no expiry and -2 for a missing key; both are
        // skipped. setIfPresent does not recreate a key that expired after the read.
        Long ttl = redisTemplate.getExpire(lockKey, TimeUnit.MILLISECONDS);
        if (ttl != null && ttl > 0) {
            redisTemplate.opsForValue().setIfPresent(lockKey, value, ttl, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Deletes the lock whoever holds it, without checking the owner.
     */
    public void releaseLock(String lockKey) {
        remove(lockKey);
    }
}
