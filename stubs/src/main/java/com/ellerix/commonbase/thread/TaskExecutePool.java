/** Stand-in for the maker's common library (com.ellerix.commonbase): shared thread pool for down tasks. */
package com.ellerix.commonbase.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutePool {
    private static final ExecutorService DH_POOL = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r, "dh-task");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService getDHThreadPool() {
        return DH_POOL;
    }
}
