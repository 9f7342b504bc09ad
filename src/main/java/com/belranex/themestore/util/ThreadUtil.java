/*
 * Moves work between the main thread and a shared background pool.
 */
package com.belranex.themestore.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts threads on demand and reuses idle ones.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once instead of being queued behind other
        // messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        WORKERS.execute(runnable);
    }
}
