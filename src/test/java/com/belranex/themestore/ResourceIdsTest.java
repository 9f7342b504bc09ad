/*
 * Looks up each resource by name and type in the app's package and compares the id with a fixed
 * value. If the resource table is linked again and moves any of these ids, the check fails here.
 */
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
        // getIdentifier returns 0 for a name it cannot find, so a removed or renamed resource
        // fails its check too.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The package must be the one the resources were built under, or every lookup returns 0.
        String pkg = "com.belranex.themestore";
        assertEquals(0x7f0d0028, res.getIdentifier("app_name", "string", pkg));
        assertEquals(0x7f0b002a, res.getIdentifier("item_category_menu", "layout", pkg));
        assertEquals(0x7f0b0031, res.getIdentifier("item_plugin_round", "layout", pkg));
        assertEquals(0x7f0b0033, res.getIdentifier("layout_overscroll_header_round", "layout", pkg));
        assertEquals(0x7f0b0088, res.getIdentifier("item_plugin", "layout", pkg));
        assertEquals(0x7f0b008a, res.getIdentifier("layout_overscroll_header", "layout", pkg));
        assertEquals(0x7f0e021d, res.getIdentifier("BottomDialogAnimation", "style", pkg));
        assertEquals(0x7f0e021e, res.getIdentifier("CommomDialog", "style", pkg));
        assertEquals(0x7f0801b5, res.getIdentifier("to_top_button", "id", pkg));
        assertEquals(0x7f0801b6, res.getIdentifier("menu_button", "id", pkg));
        assertEquals(0x7f0801b7, res.getIdentifier("title_button", "id", pkg));
    }
}
