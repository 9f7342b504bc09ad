/*
 * Answers two device-state questions from a context: whether an active network is connected, and
 * whether the battery reports being plugged in.
 */
package com.belranex.themestore.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True while the battery's sticky broadcast says it is plugged in. */
    public static boolean isCharging(Context context) {
        // With a null receiver this only returns the last sticky battery broadcast, and nothing
        // stays registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A value of 0 means the battery is the power source; any other value means some charger
        // is attached.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
