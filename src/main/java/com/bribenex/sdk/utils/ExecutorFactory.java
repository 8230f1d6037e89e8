/*
 * One cached thread pool shared by every caller; it starts threads on demand and reuses idle ones.
 */
package com.bribenex.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public final class ExecutorFactory {
    private static final ExecutorService DEFAULT_WORK_EXECUTOR = Executors.newCachedThreadPool();

    private ExecutorFactory() {
    }

    public static ExecutorService getDefaultWorkExecutor() {
        return DEFAULT_WORK_EXECUTOR;
    }
}
