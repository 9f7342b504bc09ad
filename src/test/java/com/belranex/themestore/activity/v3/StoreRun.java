/*
 * JUnit rule and static helpers that host the list screen on the market server. Every launch goes
 * through launch, which records its controller in the static launched list; after destroys those
 * screens, then the inherited rule stops the server. pass and the inherited await drive the main
 * looper, and key, back and tapRow feed input with the looper time that the screen's animations
 * need. Static state shared across tests, namely launched and ClickUtil's lastClick, is reset
 * here.
 */
package com.belranex.themestore.activity.v3;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.belranex.themestore.App;
import com.belranex.themestore.util.ClickUtil;
import com.jx.launcher.OsPluginController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.belranex.themestore.http.MarketServerRule;

/**
 * The host's part of a test run: the market server (as a rule), the watch launcher and the
 * screen's start; after the test, the screens it launched are destroyed.
 */
public class StoreRun extends MarketServerRule {
    @Override
    protected void after() {
        // Screens are destroyed first, while the server still runs; the server stops last.
        destroyAll();
        super.after();
    }

    /** Registers the launcher's plugin service for the bind intent the screen sends. */
    public static void registerLauncher(String projectName, int userId) {
        Intent bind = new Intent("com.jx.launcher.aidl.watchplugin").setPackage("com.jx.launcher");
        // Binding with this intent connects to the given component and receives the Values object,
        // which carries the project name, user id and the id map {1: 11, 3: 33}.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.jx.launcher", "PluginService"),
                new OsPluginController.Values(projectName, userId, Map.of(1, 11, 3, 33)));
    }

    /**
     * Static, so it lives across tests; destroyAll clears it after each one.
     */
    public static final List<ActivityController<?>> launched = new ArrayList<>();

    public static ActivityController<V3CategoryThemeActivity> launch(Intent intent) {
        if (intent == null) {
            // Null stands for the plain start intent of the list screen.
            intent = new Intent(RuntimeEnvironment.getApplication(), V3CategoryThemeActivity.class);
        }
        // The click window is static: a later test's clock may start before an earlier click.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClick", -ClickUtil.WINDOW_MS);
        ActivityController<V3CategoryThemeActivity> controller =
                Robolectric.buildActivity(V3CategoryThemeActivity.class, intent).setup();
        launched.add(controller);
        return controller;
    }

    /** Starts the list screen of user 1001 and waits for its ads and first page. */
    public static V3CategoryThemeActivity startList() {
        app().setUserId(1001);
        app().setProjectName("watch-a");
        V3CategoryThemeActivity activity = launch(null).get();
        await(() -> activity.pluginDataList != null && activity.adapter.headerView != null);
        // The short pass lets the list lay out its rows before a test looks them up.
        pass(100);
        return activity;
    }

    /** Destroys what a test launched, so that no screen stays on the (static) event bus. */
    static void destroyAll() {
        for (ActivityController<?> controller : launched) {
            // Screens a test destroyed itself, as StartTest does, are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        launched.clear();
    }

    public static void key(V3CategoryThemeActivity activity, int keyCode) {
        // A down and an up event make one whole key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    public static void back(V3CategoryThemeActivity activity) {
        // Back calls onKeyDown directly rather than dispatching; the second of looper time covers
        // the panel change it triggers.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pass(1000);
    }

    /** Taps the view with that id in the row at an adapter position of a list. */
    public static void tapRow(RecyclerView list, int position, int id) {
        // Time passes before the lookup so the list has laid out its rows, and after the click so
        // work the click posted runs.
        pass(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        pass(100);
    }

    /** Runs the main looper's clock on, e.g. through panel animations. */
    public static void pass(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static App app() {
        return App.getInstance();
    }
}
