/*
 * Each test starts the list through StoreRun.startList and reads the activity's own fields: the
 * data list, the page counter, the loaded flag and views. StoreRun.await waits for replies that
 * arrive asynchronously. Failures are produced by stopping the rule's server or by handing a
 * category to the screen through ActivityDataStore.
 */
package com.belranex.themestore.activity.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belranex.themestore.R;
import com.belranex.themestore.entity.OsCategoryMenu;

import datastore.ActivityDataStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** The list: paging, refresh and their failures, the knob in list mode, the charge icon. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {
    /**
     * The rule owns the test server; tests stop it through run.server to make requests fail.
     */
    @Rule
    public final StoreRun run = new StoreRun();
    private V3CategoryThemeActivity activity;

    @Before
    public void setUp() {
        activity = StoreRun.startList();
    }

    private void refresh() {
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reaches it and
        // calls onRefresh directly, as a pull would, without the gesture.
        SwipeRefreshLayout.OnRefreshListener listener =
                ReflectionHelpers.getField(activity.refreshLayout, "mListener");
        listener.onRefresh();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRefreshReloadsPageOne() {
        // A scroll far larger than the list reaches its end, which loads the next page.
        activity.recyclerView.scrollBy(0, 100000);
        // Page one holds four items, so six means the second page added two; the next page is then
        // 0 because the end has been reached.
        StoreRun.await(() -> activity.pluginDataList.size() == 6);
        assertEquals(0, activity.currentPage.getNextPage());

        refresh();
        // Refresh replaces the list with page one's four items, so the next page goes back to 2.
        StoreRun.await(() -> activity.pluginDataList.size() == 4);
        assertEquals("Classic", activity.pluginDataList.get(0).getName());
        assertEquals(2, activity.currentPage.getNextPage());
    }

    @Test
    public void theListStillBindsAfterAnotherListScreenCameAndWent() {
        // A second list screen is started, allowed to load its list and header, and then
        // destroyed; the first screen must still bind its rows after that.
        ActivityController<V3CategoryThemeActivity> other = StoreRun.launch(null);
        StoreRun.await(() -> other.get().pluginDataList != null && other.get().adapter.headerView != null);
        other.pause().stop().destroy();
        refresh();
        StoreRun.await(() -> activity.dataLoaded);
        // A short pass lets the adapter lay out the rows before one is read.
        StoreRun.pass(100);
        // Position 1 is the first plugin row, because the header takes position 0.
        TextView name = activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvName3);
        assertEquals("Classic", name.getText().toString());
    }

    @Test
    public void aFailedPageKeepsTheListAndShowsTheFailure() {
        run.server.stop();
        refresh();
        // The toast is the sign that the failed request has been handled.
        StoreRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The four rows from before remain, and the screen still counts as loaded.
        assertEquals(4, activity.pluginDataList.size());
        assertTrue(activity.dataLoaded);
    }

    @Test
    public void anEmptyPageShowsLoadFailed() {
        OsCategoryMenu wallet = new OsCategoryMenu();
        wallet.id = 4;
        wallet.name = "Wallet";
        // Handing a menu item to the screen switches the category. The title shows the name at
        // once, before the page arrives.
        ActivityDataStore.getInstance().putData(V3CategoryThemeActivity.class, wallet);
        assertEquals("Wallet", activity.overScrollLayout.getTvRight().getText().toString());
        // The server returns no items for this category, and the empty page is reported as
        // load_failed.
        StoreRun.await(() -> activity.pluginDataList.isEmpty());
        assertEquals(activity.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKnobScrollsTheListInListMode() {
        // Two knob steps down; a one-second pass then lets the smooth scroll settle.
        StoreRun.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StoreRun.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StoreRun.pass(1000);
        assertTrue(activity.recyclerView.computeVerticalScrollOffset() > 0);
        // The bar's thumb turns green while the knob drives the list.
        assertEquals(0xFF61DF6E, activity.barView.thumbColor);
    }

    @Test
    public void theChargeIconFollowsThePower() {
        View charge = activity.overScrollLayout.getIvCharge();
        // Power broadcasts show and hide the charge icon; a 10 ms pass lets the receiver run
        // first.
        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        StoreRun.pass(10);
        assertEquals(View.VISIBLE, charge.getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        StoreRun.pass(10);
        assertEquals(View.GONE, charge.getVisibility());
    }
}
