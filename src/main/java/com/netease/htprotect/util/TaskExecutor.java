/*
 * Runs submitted tasks on one shared, fixed pool of five worker threads.
 */
package com.netease.htprotect.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 60;
    /**
     * Core and maximum size are both 5, so the 60-second keep-alive never retires a thread. The
     * unbounded queue makes extra tasks wait instead of being rejected.
     */
    private final ExecutorService executor =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());

    public final void execute(Runnable runnable) {
        // Any exception from submission is swallowed, so the caller gets no sign that a task will
        // not run.
        try {
            executor.execute(runnable);
        } catch (Exception ignored) {
            // 线程池执行任务失败
        }
    }
}
