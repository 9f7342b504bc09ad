package com.belranex.themestore.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilTest {

    @Test
    public void letsOneClickThroughPerWindow() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickUtil.WINDOW_MS));
        assertTrue(ClickUtil.canClick());
        ClickUtil.recordClick();
        assertFalse(ClickUtil.canClick());

        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickUtil.WINDOW_MS - 1));
        assertFalse(ClickUtil.canClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(ClickUtil.canClick());
    }
}
