/*
 * Each test starts the list screen through StoreRun and reaches a panel the way a user or another
 * app would: a tapped row, an EventBus post, a launch URI, the banner, the menu button or knob
 * keys. The activity's mode field tells which panel is open: 1 is the list, 2 the detail, 3 the
 * menu, 4 the QR panel and 5 the buy records. Back steps from a panel to the one it came from.
 * Started activities are read from Robolectric's shadows instead of being run, except the package
 * detail, which is built here.
 */
package com.belranex.themestore.activity.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.themestore.R;
import com.belranex.themestore.activity.PreviewImageActivity;
import com.belranex.themestore.activity.ui.IOSOsMenuAdapter;
import com.belranex.themestore.activity.v2.ThemePackageDetailActivity;
import com.belranex.themestore.entity.OsPluginData;
import com.belranex.themestore.event.ToMarkDetailEvent;
import com.belranex.themestore.view.BarView;
import com.belranex.themestore.view.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The panels: the detail, banner, menu, wallet/QR and buy-record panels, and the knob in them. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    @Rule
    public final StoreRun run = new StoreRun();

    /**
     * Reads the name shown in the detail fragment's view; awaitDetail calls it only after checking
     * that the fragment exists.
     */
    private static String detailName(V3CategoryThemeActivity activity) {
        return ((TextView) activity.detailFragment.getView().findViewById(R.id.detail_name)).getText().toString();
    }

    private static void awaitDetail(V3CategoryThemeActivity activity, String name) {
        // Waiting on the name, not only the fragment, makes sure the right plugin's data has
        // arrived before mode and visibility are checked.
        StoreRun.await(() -> activity.detailFragment != null && name.equals(detailName(activity)));
        assertEquals(2, activity.mode);
        assertEquals(View.VISIBLE, activity.detailContainer.getVisibility());
    }

    /** User 1001's buy records: the header and one row per bought plugin, once every reply came. */
    private static void awaitRecords(RecyclerView records) {
        // The count can keep growing as replies arrive, so after it reaches 3 the wait goes on for
        // half a second and the count must still be exactly 3; a duplicated row would fail here.
        StoreRun.await(() -> records.getAdapter().getItemCount() >= 3);
        long settled = System.currentTimeMillis() + 500;
        StoreRun.await(() -> System.currentTimeMillis() > settled);
        assertEquals(3, records.getAdapter().getItemCount());
    }

    @Test
    public void aTappedPluginOpensTheDetailWhosePreviewOpensAndBackClosesIt() {
        V3CategoryThemeActivity activity = StoreRun.startList();
        // Row 1 is the first plugin, Classic, just below the header.
        StoreRun.tapRow(activity.recyclerView, 1, R.id.v3mllItem);
        awaitDetail(activity, "Classic");

        activity.detailFragment.getView().findViewById(R.id.detail_preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the plugin's image path and 0 for isgif; the default of -1 shows that
        // the extra was really set.
        assertTrue(preview.getStringExtra("imageUrl").endsWith("p101.png"));
        assertEquals(0, preview.getIntExtra("isgif", -1));

        // Back from the detail returns to the list, marks the fragment as not shown and hides its
        // container.
        StoreRun.back(activity);
        assertEquals(1, activity.mode);
        assertFalse(activity.detailFragment.shown);
        assertEquals(View.GONE, activity.detailContainer.getVisibility());
    }

    @Test
    public void aDetailEventAndALaunchUriOpenTheDetail() {
        V3CategoryThemeActivity activity = StoreRun.startList();
        // Only the id is set, so the name Dunes shown in the detail must come from the server's
        // data for id 302.
        OsPluginData dunes = new OsPluginData();
        dunes.id = 302;
        EventBus.getDefault().post(new ToMarkDetailEvent(dunes, dunes.id));
        awaitDetail(activity, "Dunes");

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), V3CategoryThemeActivity.class)
                .setData(Uri.parse("themestore://detail?appId=202"));
        V3CategoryThemeActivity linked = StoreRun.launch(launch).get();
        StoreRun.await(() -> linked.pluginDataList != null);
        awaitDetail(linked, "Forest");
    }

    @Test
    public void aTypeOneBannerOpensItsPackage() {
        V3CategoryThemeActivity activity = StoreRun.startList();
        Banner banner = activity.adapter.headerView.findViewById(R.id.banner);
        // The click reports the banner's current image, whose data opens package 201 in
        // ThemePackageDetailActivity.
        banner.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePackageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(201, intent.getIntExtra("packageid", 0));

        // The started intent is replayed to build the package screen, which loads package 201's
        // name, Ocean; its back button then finishes the screen.
        ThemePackageDetailActivity detail = Robolectric.buildActivity(ThemePackageDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.detail_name);
        StoreRun.await(() -> "Ocean".equals(name.getText().toString()));
        detail.findViewById(R.id.detail_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theMenuSwitchesCategoriesOpensTheQrAndBuyRecordsAndBackStepsOut() {
        V3CategoryThemeActivity activity = StoreRun.startList();
        activity.overScrollLayout.findViewById(R.id.menu_button).performClick();
        // One-second passes let panel changes and loads settle before mode is read.
        StoreRun.pass(1000);
        assertEquals(3, activity.mode);
        RecyclerView menu = activity.categoryFragment.getView().findViewById(R.id.icon_recycler_view);
        // The menu lists five items; rows 1, 3 and 4 are used below.
        StoreRun.await(() -> menu.getAdapter().getItemCount() == 5);

        // The panel's status image follows the power too.
        View status = activity.categoryFragment.getView().findViewById(R.id.img_status);
        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        StoreRun.pass(10);
        assertEquals(View.GONE, status.getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        StoreRun.pass(10);
        assertEquals(View.VISIBLE, status.getVisibility());

        // Knob in the menu panel: the panel's bar turns green.
        StoreRun.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StoreRun.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        BarView menuBar = activity.categoryFragment.getView().findViewById(R.id.my_title_bar);
        // The same green as the list bar shows that the knob now drives the menu panel, not the
        // list.
        assertEquals(0xFF61DF6E, menuBar.thumbColor);

        // Type 1: the list shows that category.
        StoreRun.tapRow(menu, 1, R.id.mllItem);
        StoreRun.pass(1000);
        assertEquals(1, activity.mode);
        // The list reloads for the picked category; a first item with category id 2 shows the
        // switch happened.
        StoreRun.await(() -> !activity.pluginDataList.isEmpty() && activity.pluginDataList.get(0).getCategoryId() == 2);

        // Type 2 without the wallet app: the QR panel; back returns to the menu.
        activity.onCategoryClicked();
        StoreRun.pass(1000);
        StoreRun.tapRow(menu, 3, R.id.mllItem);
        StoreRun.pass(1000);
        assertEquals(4, activity.mode);
        assertEquals(View.VISIBLE, activity.qrContainer.getVisibility());
        // Back from the QR panel lands on the menu, not on the list.
        StoreRun.back(activity);
        assertEquals(3, activity.mode);
        assertEquals(View.GONE, activity.qrContainer.getVisibility());

        // Type 3: the buy records, whose rows open the detail; back returns to the menu.
        StoreRun.tapRow(menu, 4, R.id.mllItem);
        StoreRun.pass(1000);
        assertEquals(5, activity.mode);
        RecyclerView records = activity.buyInfoFragment.getView().findViewById(R.id.theme_record_recycler_view);
        // awaitRecords waits for the header plus two records.
        awaitRecords(records);
        StoreRun.back(activity);
        assertEquals(3, activity.mode);
        assertEquals(View.GONE, activity.buyInfoContainer.getVisibility());
        // A second back leaves the menu for the list and hides the menu container.
        StoreRun.back(activity);
        assertEquals(1, activity.mode);
        assertEquals(View.GONE, activity.categoryContainer.getVisibility());
    }

    @Test
    public void aBuyRecordOpensItsDetail() {
        V3CategoryThemeActivity activity = StoreRun.startList();
        // A CategoryMenuEvent brings up the buy records panel directly, without going through the
        // menu.
        EventBus.getDefault().post(new events.CategoryMenuEvent());
        StoreRun.pass(1000);
        RecyclerView records = activity.buyInfoFragment.getView().findViewById(R.id.theme_record_recycler_view);
        awaitRecords(records);
        // Row 2, the second record after the header, is Ocean, and tapping it opens that plugin's
        // detail.
        StoreRun.tapRow(records, 2, R.id.v3mllItem);
        awaitDetail(activity, "Ocean");
    }

    @Test
    public void theWalletItemLaunchesTheWalletAppWhereItRuns() {
        // Both packages are installed, and the wallet also gets a launcher activity so its launch
        // intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("com.jx.launcher"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("com.jx.wallet"));
        Intent walletMain = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jx.wallet");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(walletMain,
                resolve("com.jx.wallet", "Main"));
        // App.type is set to 1 before the screen starts; with it, the wallet item launches the app
        // instead of opening the QR panel.
        StoreRun.app().type = 1;
        V3CategoryThemeActivity activity = StoreRun.startList();
        activity.onCategoryClicked();
        StoreRun.pass(1000);
        RecyclerView menu = activity.categoryFragment.getView().findViewById(R.id.icon_recycler_view);
        StoreRun.await(() -> menu.getAdapter().getItemCount() == 5);
        StoreRun.tapRow(menu, 3, R.id.mllItem);
        // The wallet launch is read from the application's shadow, not the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jx.wallet", started.getComponent().getPackageName());
        // The screen stays on the menu, and the menu keeps the IOSOsMenuAdapter.
        assertEquals(3, activity.mode);
        assertEquals(IOSOsMenuAdapter.class, menu.getAdapter().getClass());
    }

    /**
     * A bare package record holding only names, enough for the package manager shadow to list the
     * package as installed.
     */
    private static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /**
     * A resolve result naming one activity in the package, so the package's launcher intent finds
     * a target.
     */
    private static android.content.pm.ResolveInfo resolve(String packageName, String name) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }
}
