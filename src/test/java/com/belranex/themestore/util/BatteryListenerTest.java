package com.belranex.themestore.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryListenerTest {

    @Test
    public void turnsThePowerBroadcastsIntoCallbacksUntilReleased() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        BatteryListener listener = new BatteryListener(app);
        listener.setCallback(new BatteryListener.BatteryCallback() {
            @Override
            public void onPowerConnected() {
                heard.add("connected");
            }

            @Override
            public void onPowerDisconnected() {
                heard.add("disconnected");
            }
        });

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("connected", "disconnected"), heard);

        listener.release();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
    }
}
