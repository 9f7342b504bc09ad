package com.belranex.themestore;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric ids that the code names keep their values in the linked resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void pinnedIdsHoldAtRunTime() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = "com.belranex.themestore";
        assertEquals(0x7f0d0028, res.getIdentifier("app_name", "string", pkg));
    }
}
