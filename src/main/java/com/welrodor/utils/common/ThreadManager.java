package com.welrodor.utils.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools: one for ordinary background work, one for downloads.
 */
public class ThreadManager {

    /**
     * Fixed sizes: at most three ordinary tasks and two downloads run at once; the rest wait in an
     * unbounded queue.
     */
    private static final ExecutorService NORMAL_POOL = Executors.newFixedThreadPool(3);
    private static final ExecutorService DOWNLOAD_POOL = Executors.newFixedThreadPool(2);

    public static ExecutorService getNormalPool() {
        return NORMAL_POOL;
    }

    public static ExecutorService getDownloadPool() {
        return DOWNLOAD_POOL;
    }
}
