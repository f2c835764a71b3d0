/*
 * Runs tasks either on a shared background ThreadPoolExecutor or on the main thread through a
 * Handler bound to the main Looper. The two static blocks run in textual order. The first sizes
 * the pool from the processor count. The second builds the queue, the thread factory, a rejection
 * handler that discards tasks, and the executor from those values.
 */
package com.quamerio.zhongguorengongzhinengpingtai.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {

    private static int CORE_POOL_SIZE = 0;
    private static int MAX_POOL_SIZE = 0;
    private static long KEEP_ALIVE_TIME = 0;
    private static TimeUnit sTimeUnit = TimeUnit.MILLISECONDS;
    private static BlockingQueue<Runnable> workQueue;
    private static ThreadFactory sThreadFactory;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Example: 8 processors give a core size of 9 and a maximum of 18.
        CORE_POOL_SIZE = availableProcessors + 1;
        MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
        KEEP_ALIVE_TIME = 10000;
        sTimeUnit = TimeUnit.MILLISECONDS;
    }

    private static RejectedExecutionHandler sRejectedExecutionHandler;
    private static ThreadPoolExecutor sThreadPoolExecutor;
    private static Handler sHandler;

    static {
        // The queue is unbounded, so once all core threads are busy, new tasks wait here. The pool
        // therefore never grows past CORE_POOL_SIZE, and the 10,000 ms keep-alive only matters for
        // threads above core.
        workQueue = new LinkedBlockingQueue<>();
        sThreadFactory = new SampleThreadFactory();
        // Rejected tasks are silently dropped.
        sRejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            }
        };

        sThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, sTimeUnit, workQueue, sThreadFactory, sRejectedExecutionHandler);
        sHandler = new Handler(Looper.getMainLooper());
    }


    private ThreadPoolUtil() {

    }

    public static void runOnBackgroundThread(Runnable runnable) {
        sThreadPoolExecutor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        sHandler.post(runnable);
    }


    private static class SampleThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadCount;

        SampleThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            threadCount = new AtomicInteger();
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names count up from 1, as ThreadPool-Thread-1, -2 and so on. Daemon status and
            // priority are reset, so pool threads are non-daemon at normal priority even when the
            // creating thread was not.
            Thread thread = new Thread(group, r, "ThreadPool-Thread-" + threadCount.incrementAndGet());
            if (thread.isDaemon())
                thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY)
                thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
