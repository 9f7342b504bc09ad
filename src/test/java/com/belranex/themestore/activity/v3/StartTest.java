/*
 * Covers the branches of the list screen's start. A first start with no stored user id while
 * online binds the launcher service, stores its project name, user id and dial and theme ids, and
 * finishes; the next start lists ads and the first page. Other tests cover a launcher reporting
 * user id 0, which leads to registration, a screen destroyed while loading, a device with no
 * network, and the round screen type. Every launch goes through StoreRun, whose rule destroys
 * launched screens after each test.
 */
package com.belranex.themestore.activity.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.belranex.themestore.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The start and its branches: no user id, no launcher user, offline, round screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final StoreRun run = new StoreRun();

    @Test
    public void aFirstStartStoresTheLauncherIdsAndTheNextListsAdsAndThePage() {
        StoreRun.registerLauncher("watch-a", 1001);
        V3CategoryThemeActivity first = StoreRun.launch(null).get();
        // With user id 0 and a network, the screen finishes right away and waits on the launcher
        // bind.
        assertTrue("user id 0 online finishes", first.isFinishing());
        StoreRun.await(() -> StoreRun.app().getUserId() == 1001);
        assertEquals("watch-a", StoreRun.app().getProjectName());
        // 11 and 33 are the values of keys 1 and 3 in the id map that registerLauncher hands over.
        assertEquals(11, StoreRun.app().curDialId);
        assertEquals(33, StoreRun.app().curThemeId);

        V3CategoryThemeActivity activity = StoreRun.launch(null).get();
        assertFalse(activity.isFinishing());
        StoreRun.await(() -> activity.pluginDataList != null && activity.adapter.headerView != null);
        // The first page holds four plugins, and the screen ends on category 1.
        assertEquals(4, activity.pluginDataList.size());
        assertEquals("Classic", activity.pluginDataList.get(0).getName());
        assertEquals(1, activity.categoryId);
        assertNotNull(activity.adapter.headerView.findViewById(R.id.banner));
    }

    @Test
    public void aLauncherWithoutUserIdRegistersTheUser() {
        StoreRun.registerLauncher("watch-x", 0);
        StoreRun.launch(null);
        StoreRun.await(() -> StoreRun.app().getUserId() != 0);
        // The server hands out ids counting up from 1003, as HttpCallbackBaseTest shows, so any
        // registered id is above 1002.
        assertTrue(StoreRun.app().getUserId() > 1002);
        assertEquals("watch-x", StoreRun.app().getProjectName());
    }

    @Test
    public void aScreenGoneWhileLoadingStopsPollingAndClosesItsDialog() {
        // A stored user id keeps the screen from finishing, so it starts loading.
        StoreRun.app().setUserId(1001);
        V3CategoryThemeActivity activity = StoreRun.launch(null).get();
        activity.finish();
        // launched is cleared after every test, so index 0 is this test's launch; the screen is
        // destroyed while its loads are still pending.
        StoreRun.launched.get(0).pause().stop().destroy();
        // Two seconds of looper time let any delayed handler message that would still be due run
        // or be seen.
        StoreRun.pass(2000);
        assertFalse(activity.handler.hasMessages(0));
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void offlineTheScreenGoesOnWithoutUserId() {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        V3CategoryThemeActivity activity = StoreRun.launch(null).get();
        assertFalse(activity.isFinishing());
        // Offline, a user id of 0 does not finish the screen.
        assertEquals(0, activity.userId);
    }

    @Test
    public void screenTypeOneUsesTheRoundLayouts() {
        // The screen reads this system setting; the value 1 selects the round layouts.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "settings.ro.screen.type", 1);
        V3CategoryThemeActivity activity = StoreRun.startList();
        assertNotNull(activity.appBarLayout);
        LinearLayout row = activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v3mllItem);
        // In the round layout the row's v3mllItem container is vertical.
        assertEquals(LinearLayout.VERTICAL, row.getOrientation());
    }
}
