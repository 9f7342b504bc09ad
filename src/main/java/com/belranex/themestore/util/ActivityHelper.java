/*
 * Holds the last activity passed to init through a weak reference, so current.get() returns null
 * before init and after that activity has been collected.
 */
package com.belranex.themestore.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was created last.
 */
public class ActivityHelper {
    public static WeakReference<Activity> current = new WeakReference<>(null);

    public static void init(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
