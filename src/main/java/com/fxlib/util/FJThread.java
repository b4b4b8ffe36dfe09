/*
 * One cached thread pool shared by all callers: getCachedPool makes it on the first call and is
 * synchronized, so two threads never make two pools.
 */
package com.fxlib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FJThread {
    public static ExecutorService cachedPool;

    // 共享的缓存线程池
    public static synchronized ExecutorService getCachedPool() {
        if (cachedPool == null) {
            cachedPool = Executors.newCachedThreadPool();
        }
        return cachedPool;
    }
}
