/*
 * The receiver's registration follows the callback field: setCallback registers it for both power
 * actions, and release unregisters it and clears the callback.
 */
package com.belranex.themestore.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Turns the power-connected and power-disconnected broadcasts into BatteryCallback calls from
 * setCallback until release.
 */
public class BatteryListener extends BroadcastReceiver {
    public final Context context;
    public BatteryCallback callback;

    public BatteryListener(Context context) {
        this.context = context;
    }

    public void setCallback(BatteryCallback callback) {
        // Releasing first drops the earlier registration when a callback was set, so switching
        // from one callback to another keeps a single registration.
        release();
        this.callback = callback;
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(this, filter);
    }

    public void release() {
        // The callback doubles as the registered flag. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so it runs only when a
        // callback was set.
        if (callback != null) {
            callback = null;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast handled after release, with no callback set, is dropped.
        if (callback == null) {
            return;
        }
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            callback.onPowerConnected();
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            callback.onPowerDisconnected();
        }
    }

    public interface BatteryCallback {
        void onPowerConnected();

        void onPowerDisconnected();
    }
}
