/*
 * Static state shared by every caller in the process, measured on elapsedRealtime so that changes
 * to the wall clock do not matter.
 */
package com.belranex.themestore.util;

import android.os.SystemClock;

/**
 * Lets one click through per window: after recordClick, canClick is false for WINDOW_MS.
 */
public class ClickUtil {
    public static final long WINDOW_MS = 500;
    /**
     * Starting at -WINDOW_MS makes the first canClick return true even at elapsed time 0, since 0
     * - (-500) = 500, which is >= 500.
     */
    private static long lastClick = -WINDOW_MS;

    public static boolean canClick() {
        return SystemClock.elapsedRealtime() - lastClick >= WINDOW_MS;
    }

    public static void recordClick() {
        lastClick = SystemClock.elapsedRealtime();
    }
}
