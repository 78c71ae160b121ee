/*
 * Runs tasks on a shared cached pool, which reuses idle threads and adds new ones as needed, or
 * posts them to the main thread's looper.
 */
package com.taobao.meipingmi.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runInThread(Runnable task) {
        executor.execute(task);
    }

    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
