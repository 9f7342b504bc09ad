/*
 * Keeps the app's process-wide state in one Application object, reached through getInstance. The
 * user id and project name live in the private preferences file "watch_user", so they survive
 * restarts. The pay info, plugin ids and launcher values are plain fields and are lost when the
 * process ends. The static instance is set only in onCreate, so getInstance returns null until the
 * application has been created.
 */
package com.belranex.themestore;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.belranex.themestore.huodong.PayInfoRsp;
import com.belranex.themestore.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the watch user's ids (user id and project name are kept across starts), the
 * launcher's current plugin ids, the pay info last loaded and the open activities.
 */
public class App extends Application {
    /**
     * MarketDetailFragment, HttpCallbackBase and UrlRequester call App.getInstance() and
     * dereference the result, so they need this field to be set first.
     */
    private static App instance;

    public int type = 0;
    public String sessionId = "";
    /**
     * UrlRequester.requestPayConf URL-encodes this value and sends it as the cpname query
     * parameter.
     */
    public String cpName = "themestore";
    public PayInfoRsp payInfo;
    public int curDialId;
    public int curThemeId;
    public int curWallPaperId;
    public int launcherGridSize;
    public int launcherSupport;
    public final List<Activity> activities = new ArrayList<>();
    public final GlideImageLoader imageLoader = new GlideImageLoader();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public GlideImageLoader getImageLoader() {
        return imageLoader;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("watch_user", MODE_PRIVATE);
    }

    /**
     * Returns 0 when no user id has been stored yet, and HttpCallbackBase.requestPluginPage then
     * sends userId=0.
     */
    public int getUserId() {
        return prefs().getInt("userId", 0);
    }

    /**
     * apply writes to disk asynchronously, but a getUserId right after still sees the new value
     * because SharedPreferences updates its in-memory copy first.
     */
    public void setUserId(int userId) {
        prefs().edit().putInt("userId", userId).apply();
    }

    public String getProjectName() {
        // Returns an empty string until setProjectName has stored a value.
        return prefs().getString("projectName", "");
    }

    public void setProjectName(String projectName) {
        prefs().edit().putString("projectName", projectName).apply();
    }

    public int getType() {
        return type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCpName() {
        return cpName;
    }

    public void setPayInfo(PayInfoRsp payInfo) {
        this.payInfo = payInfo;
    }

    public PayInfoRsp getCachedPayInfo() {
        return payInfo;
    }

    public void setCurDialId(int curDialId) {
        this.curDialId = curDialId;
    }

    public void setCurThemeId(int curThemeId) {
        this.curThemeId = curThemeId;
    }

    public void setCurWallPaperId(int curWallPaperId) {
        this.curWallPaperId = curWallPaperId;
    }

    public void setLauncherGridSize(int launcherGridSize) {
        this.launcherGridSize = launcherGridSize;
    }

    public void setLauncherSupport(int launcherSupport) {
        this.launcherSupport = launcherSupport;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
