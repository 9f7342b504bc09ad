/*
 * Calls HttpCallbackBase request methods against the market server run by the rule and checks the
 * entities parsed from its data. reply sends a request, idles until the listener hears back,
 * asserts success, the expected method code and main-thread delivery, and returns the entity. The
 * method codes seen are 5 for the menu, 9 for ads, 7 for plugin info, 6 for plugin lists, 12 for
 * buy records and 0 for registration. The last test stops the server to see the failure path.
 */
package com.belranex.themestore.http;

import static com.belranex.themestore.http.MarketServerRule.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belranex.themestore.App;
import com.belranex.themestore.entity.OsCategoryMenu;
import com.belranex.themestore.entity.OsCategoryMenuWrapper;
import com.belranex.themestore.entity.OsPluginData;
import com.belranex.themestore.entity.OsPluginGetRegisterWrapper;
import com.belranex.themestore.entity.OsPluginWrapper;
import com.belranex.themestore.entity.ThemeAdvsData;
import com.belranex.themestore.entity.ThemeAdvsWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackBaseTest {
    @Rule
    public final MarketServerRule market = new MarketServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void menuAdsAndPluginInfoComeFromTheDataFile() throws Exception {
        OsCategoryMenuWrapper menu = reply(5, l -> HttpCallbackBase.requestCategoryMenu(context, 0, "", l));
        // Types come back in menu order, duplicates included.
        assertEquals(List.of(0, 1, 1, 2, 3),
                menu.getMenuList().stream().map(OsCategoryMenu::getType).collect(Collectors.toList()));

        ThemeAdvsWrapper advs = reply(9, l -> HttpCallbackBase.getThemeAdvs(context, 1001, l));
        assertEquals(2, advs.getDataList().size());
        ThemeAdvsData banner = advs.getDataList().get(0);
        // The first ad is of type 1, and its package id feeds the plugin info request below.
        assertEquals(1, banner.getType());

        OsPluginData plugin = reply(7, l -> HttpCallbackBase.getPluginInfo(context, 1001, banner.getPackageId(), l));
        assertEquals("Ocean", plugin.getName());
        assertEquals("Ocean blue", plugin.getTitle());
        assertEquals("Themes", plugin.getCategoryName());
        // The image URL is read by plain java.net, which goes through the same proxy, so the
        // server also serves the 8-pixel-wide image.
        BufferedImage image = ImageIO.read(new URL(plugin.getImageUrl()));
        assertEquals(8, image.getWidth());
    }

    @Test
    public void pagesEndWithNextPageZeroAndCategoryZeroIsTheFirst() {
        // The arguments are user 1001, category 0, page 1 and the project name; page 1 reports
        // page 2 as next.
        OsPluginWrapper first = reply(6, l -> HttpCallbackBase.getPluginList(context, 1001, 0, 1, "watch-a", l));
        assertEquals(1, first.getPage().getPageNum());
        assertEquals(2, first.getPage().getNextPage());
        assertEquals(List.of(101, 102, 103, 104), ids(first));
        assertEquals("Dials", first.getDataList().get(0).getCategoryName());

        // Category 1, page 2 continues the list: 105 and 106 follow 101 to 104, and a next page of
        // 0 marks the end.
        OsPluginWrapper last = reply(6, l -> HttpCallbackBase.getPluginList(context, 1001, 1, 2, "watch-a", l));
        assertEquals(2, last.getPage().getPageNum());
        assertEquals(0, last.getPage().getNextPage());
        assertEquals(List.of(105, 106), ids(last));
    }

    @Test
    public void buyRecordsAreTheAppUsersPurchases() {
        // requestPluginPage takes no user id and reads the App's, so it is set first.
        App.getInstance().setUserId(1001);
        OsPluginWrapper records = reply(12, l -> HttpCallbackBase.requestPluginPage(context, 0, l));
        assertEquals(List.of(102, 201), ids(records));
        assertEquals(0, records.getPage().getNextPage());
    }

    @Test
    public void registrationGivesNewUserIds() {
        // Both users are registered on one server, so they get 1003 and then 1004; an empty
        // project name comes back as "watch".
        OsPluginGetRegisterWrapper first = reply(0, l -> HttpCallbackBase.registerUser(context, 0, "", l));
        OsPluginGetRegisterWrapper second = reply(0, l -> HttpCallbackBase.registerUser(context, 0, "watch-z", l));
        assertEquals(1, first.getStatus());
        assertEquals(1003, first.getUserId());
        assertEquals("watch", first.getProjectName());
        assertEquals(1004, second.getUserId());
        assertEquals("watch-z", second.getProjectName());
    }

    @Test
    public void aStoppedServerGivesOnFailureOnTheUiThread() {
        // Stopping the server first makes the request fail; the failure must still reach onFailure
        // with method 9 and no response, on the main thread.
        market.server.stop();
        MarketServerRule.Heard heard = MarketServerRule.hear(l -> HttpCallbackBase.getThemeAdvs(context, 1001, l));
        assertEquals(9, heard.method);
        assertNotNull(heard.failure);
        assertNull(heard.response);
        assertTrue(heard.onMainThread);
    }

    private static List<Integer> ids(OsPluginWrapper wrapper) {
        return wrapper.getDataList().stream().map(OsPluginData::getId).collect(Collectors.toList());
    }
}
