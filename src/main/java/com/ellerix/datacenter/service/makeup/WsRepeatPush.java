/*
 * Retries a push task on one background thread until the task reports success or one minute has
 * passed. push first calls wsHandler.closeAll with the key parkCode_serialNumber, then queues a
 * job that waits 500 ms and calls run repeatedly, pausing 500 ms after each failure and logging
 * the attempt number. Each instance owns a single-thread pool, so jobs pushed through the same
 * instance run one after another.
 */
package com.ellerix.datacenter.service.makeup;

import com.ellerix.datacenter.service.websocket.WsHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WsRepeatPush {

    private static final Logger log = LoggerFactory.getLogger(WsRepeatPush.class);

    /**
     * 60000 ms, counted from the moment after the initial sleep, not from when push was called.
     */
    private static final int OFF_SET_TIME = 60 * 1000; // 1分钟

    private static final int PRE_TIME = 500; //推送前，睡500毫秒

    private static final int INTERVAL_TIME = 500;  //两次推送的间隔时间

    /**
     * One worker thread per instance, so a second push queues behind a retry loop that is still
     * running.
     */
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

    private WsHandler wsHandler;

    private String parkCode;

    private String serialNumber;

    public WsRepeatPush(WsHandler wsHandler, String parkCode, String serialNumber) {
        this.wsHandler = wsHandler;
        this.parkCode = parkCode;
        this.serialNumber = serialNumber;
    }

    public void push(IRepeatTask repeatTask) {
        // 清理线程
        wsHandler.closeAll(parkCode + "_" + serialNumber);

        //提交线程
        fixedThreadPool.execute(() -> {
            try {
                Thread.sleep(PRE_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // With instant failures, the 60000 ms window fits about 120 attempts at 500 ms apart.
            long startTime = System.currentTimeMillis();
            int n = 0;
            while (startTime + OFF_SET_TIME > System.currentTimeMillis()) {
                n++;
                // A success breaks out of the loop; when the window expires the loop simply ends
                // with no further log.
                if (repeatTask.run()) {
                    log.info("[{}_{}]第{}次重发成功", parkCode, serialNumber, n);
                    break;
                }
                log.info("[{}_{}]第{}次重发失败", parkCode, serialNumber, n);
                try {
                    Thread.sleep(INTERVAL_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
