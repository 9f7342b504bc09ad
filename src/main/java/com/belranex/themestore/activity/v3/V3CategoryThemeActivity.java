/*
 * Shows a paged, pull-to-refresh list of plugin items with an optional banner header, and animates
 * a list, detail, category-menu, QR and buy-info panel over one another. On create it binds a
 * plugin service in another package to read the user id, project name and current plugin ids, then
 * requests the ads and the first page. Replies come back through onResponse, keyed by a method
 * number, which fills or extends pluginDataList and the adapter. The int field mode records the
 * panel in front: taps, EventBus events and the back key change it, and the knob and back key act
 * on it. dataLoaded is shared with the loading dialog's poll, and reloadPending tells the next
 * page reply to clear the list first. Each secondary panel is inflated from its ViewStub on first
 * use, and its fragment is looked up only after that.
 */
package com.belranex.themestore.activity.v3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tu.loadingdialog.LoadingDailog;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.appbar.AppBarLayout;
import com.jx.knobencoder.KnobEventEncoder;
import com.jx.launcher.OsPluginController;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zmapp.zmappupdate.ZmappUpdateUtil;
import com.belranex.themestore.App;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.base.BaseActivity;
import com.belranex.themestore.activity.ui.V3OsPluginAdapter;
import com.belranex.themestore.activity.v2.ThemePackageDetailActivity;
import com.belranex.themestore.entity.OsCategoryMenu;
import com.belranex.themestore.entity.OsCategoryMenuWrapper;
import com.belranex.themestore.entity.OsPluginData;
import com.belranex.themestore.entity.OsPluginGetRegisterWrapper;
import com.belranex.themestore.entity.OsPluginPage;
import com.belranex.themestore.entity.OsPluginWrapper;
import com.belranex.themestore.entity.ThemeAdvsData;
import com.belranex.themestore.entity.ThemeAdvsWrapper;
import com.belranex.themestore.event.ToMarkDetailEvent;
import com.belranex.themestore.fragment.MarketDetailFragment;
import com.belranex.themestore.fragment.MarketQrCodeFragemnt;
import com.belranex.themestore.fragment.ThemeBuyInfoFragment;
import com.belranex.themestore.fragment.V2CategoryMenuFragment;
import com.belranex.themestore.http.HttpCallbackBase;
import com.belranex.themestore.http.ResponseListener;
import com.belranex.themestore.util.BatteryListener;
import com.belranex.themestore.util.ClickUtil;
import com.belranex.themestore.util.GlideImageLoader;
import com.belranex.themestore.util.NetworkUtil;
import com.belranex.themestore.util.ThreadUtil;
import com.belranex.themestore.view.BarView;
import com.belranex.themestore.view.MyV;
import com.belranex.themestore.view.ScaleLayoutManager;
import com.belranex.themestore.view.banner.Banner;
import com.belranex.themestore.view.blurview.NewShapeBlurView;
import com.belranex.themestore.view.customviewlibrary.recyclerscale.OverScrollLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import listener.OnBannerClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.BackEvent;
import events.CategoryMenuEvent;
import events.CloseEvent;
import events.DetailCloseEvent;
import events.MenuClickEvent;
import events.ScrollEvent;
import events.WalletEvent;

import datastore.ActivityDataStore;
import datastore.DataReceiver;

import analytics.StatisticsAgent;

public class V3CategoryThemeActivity extends BaseActivity
        implements ResponseListener, DataReceiver, BatteryListener.BatteryCallback {

    /* ---------- 常量 ---------- */
    public static final int ANIM_DURATION = 550;

    /* ---------- 数据状态 ---------- */
    // 当前界面：1 列表，2 详情，3 分类菜单，4 二维码，5 购买信息
    public int mode = 1;
    /**
     * Filled from a method 5 reply; its first entry supplies the category whose page is then
     * requested.
     */
    public ArrayList<OsCategoryMenu> categoryMenus = null;
    /**
     * Null until the first non-empty page reply, which stores that reply's list here and hands it
     * to the adapter. Later replies add to or clear this same list rather than replacing it.
     */
    public List<OsPluginData> pluginDataList = null;
    /**
     * Page descriptor of the last page reply. A nextPage of 0 means no further page;
     * loadMorePlugins falls back to page 1 while this is null.
     */
    public OsPluginPage currentPage = null;
    /**
     * Zero means no user is known yet; onCreate closes the screen when this is zero and a network
     * is available.
     */
    public int userId = 0;
    public String projectName = "";
    /**
     * Category of the shown list. It is set from the first menu entry and from the first item of
     * each non-empty page reply, and is used for load-more and for opening the category panel.
     */
    public int categoryId = 0;
    /**
     * Category last picked through onDataReceived; the "reflesh" string reloads this one rather
     * than categoryId.
     */
    public int menuCategoryId = 0;
    /**
     * Cleared after every non-empty page reply, so it holds a picked menu name only until the list
     * for it arrives.
     */
    public String categoryName = "";

    /**
     * False while a request is outstanding. Method 5, 6 and 7 replies and every failure set it
     * true, and the loading dialog stays up until then; method 9 and 0 replies leave it unchanged.
     */
    public boolean dataLoaded = false;
    /**
     * When true, the next page reply clears pluginDataList before adding its items, so a refresh
     * replaces the list instead of extending it. A reply or failure resets it.
     */
    public boolean reloadPending = true;
    /**
     * Consecutive disconnects since the last successful connect; it caps automatic rebinding.
     */
    public int connectRetryCount = 0;

    /* ---------- 插件服务 ---------- */
    public OsPluginController pluginController;
    /**
     * Set true after every connect callback, even when the binder calls in it threw, and false on
     * disconnect.
     */
    public boolean serviceBound;

    /* ---------- 视图 ---------- */
    public AppBarLayout appBarLayout;
    /**
     * Receives the list's scroll deltas, its total height and item count, and the knob or touch
     * flag.
     */
    public MyV myView;
    public TextView titleView;
    public V3OsPluginAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public SwipeMenuRecyclerView recyclerView;
    public OverScrollLayout overScrollLayout;
    public BarView barView;
    public NewShapeBlurView blurView;

    /**
     * The list panel. Opening another panel leaves it INVISIBLE rather than GONE, so it keeps its
     * layout and scroll position.
     */
    public RelativeLayout listLayout;

    /**
     * Each container stays null until its stub is inflated, and the null check is the only
     * "already inflated" test. A ViewStub can be inflated once, so every inflate call sits behind
     * that check.
     */
    public FrameLayout detailContainer;
    public FrameLayout categoryContainer;
    public FrameLayout buyInfoContainer;
    public FrameLayout qrContainer;

    /**
     * Stubs for the four secondary panels; their fragments are found by id only after inflation.
     */
    public ViewStub detailStub;
    public ViewStub categoryStub;
    public ViewStub buyInfoStub;
    public ViewStub qrStub;

    /* ---------- Fragment ---------- */
    public MarketDetailFragment detailFragment;
    public V2CategoryMenuFragment categoryFragment;
    public ThemeBuyInfoFragment buyInfoFragment;
    public MarketQrCodeFragemnt qrFragment;

    /**
     * Built once, on the first showLoadingDialog call made while the screen is not finishing.
     */
    public LoadingDailog loadingDialog;
    /**
     * Created together with loadingDialog and reused by every later showLoadingDialog call for its
     * 500 ms poll.
     */
    public Handler handler;
    public BatteryListener batteryListener;

    /* ===================== ServiceConnection ===================== */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs on connect and on each reconnect after a rebind, so the App values are refreshed
        // from the service every time.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the binder into the service interface; every call below goes across that
            // interface and can throw, which the catch absorbs.
            pluginController = OsPluginController.Stub.asInterface(service);
            try {
                String watchProjectName = pluginController.getprojectName();
                int watchUserId = pluginController.getUserId();

                // The argument selects which kind of current plugin id is read; five kinds are
                // queried here.
                int curDialId = pluginController.getCurPluginId(1);
                int curThemeId = pluginController.getCurPluginId(3);
                int curWallPaperId = pluginController.getCurPluginId(4);
                int curLauncherGridId = pluginController.getCurPluginId(5);
                int curLauncherSupportedHorScreenId = pluginController.getCurPluginId(6);

                // Only positive ids are stored, so a zero or negative answer keeps whatever App
                // already holds.
                if (curDialId > 0) App.getInstance().setCurDialId(curDialId);
                if (curWallPaperId > 0) App.getInstance().setCurWallPaperId(curWallPaperId);
                if (curThemeId > 0) App.getInstance().setCurThemeId(curThemeId);
                if (curLauncherGridId > 0) App.getInstance().setLauncherGridSize(curLauncherGridId);
                if (curLauncherSupportedHorScreenId > 0) App.getInstance().setLauncherSupport(curLauncherSupportedHorScreenId);

                // Both values must be usable to adopt them. Otherwise the user is registered with
                // the same values; the method 0 branch of onResponse stores the id and project
                // name from a successful OsPluginGetRegisterWrapper.
                if (watchUserId > 0 && !TextUtils.isEmpty(watchProjectName)) {
                    App.getInstance().setUserId(watchUserId);
                    App.getInstance().setProjectName(watchProjectName);
                    userId = watchUserId;
                    projectName = watchProjectName;
                } else {
                    HttpCallbackBase.registerUser(V3CategoryThemeActivity.this, watchUserId, watchProjectName,
                            V3CategoryThemeActivity.this);
                }

                Log.d("Market", "onServiceConnected,projectName=" + watchProjectName
                        + ",userId=" + watchUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached whether or not the binder calls threw, and the reset gives a later
            // disconnect its full rebind budget again.
            serviceBound = true;
            connectRetryCount = 0;
        }

        // Service disconnects are counted, and the service is rebound automatically while the
        // count stays under 5.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            connectRetryCount++;
            // Worked trace: disconnects 1 to 4 each rebind, and the fifth in a row leaves the
            // service unbound until the activity binds it again.
            if (connectRetryCount < 5) {
                bindPluginService();
            }
        }
    };

    /* ===================== 生命周期 ===================== */

    public final void bindPluginService() {
        // Targets the other package's service by explicit package and action; BIND_AUTO_CREATE
        // starts it if it is not running.
        Intent intent = new Intent();
        intent.setPackage("com.jx.launcher");
        intent.setAction("com.jx.launcher.aidl.watchplugin");
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Order matters here: EventBus and the service binding come first, the user check may end the
     * screen early, and only then are views, requests and listeners set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.e("zt", "V2CategoryThemeActivity onCreate");
        // A value of 1 in this system setting selects the round layout. initListeners and both
        // list methods read the same setting to choose their branch.
        int isRound = Settings.System.getInt(getContentResolver(), "settings.ro.screen.type", 0);
        int contentView = isRound == 1 ? R.layout.activity_category_theme_v3_round
                : R.layout.activity_category_theme_v3;
        setContentView(contentView);
        // Bound before the user check, so even a screen that finishes at once receives the service
        // callbacks.
        bindPluginService();

        // With no network the screen goes on with a zero id; the service callback or a
        // registration reply can fill it in later.
        userId = App.getInstance().getUserId();
        Log.d("zt", "V2CategoryThemeActivity getUid:" + userId);

        projectName = App.getInstance().getProjectName();
        if (userId == 0 && NetworkUtil.isNetworkAvailable(this) ) {
            Log.d("zt", "=======watch_userid =0 , restartApp====");
            finish();
            return;
        }

        // initViews must run before the requests, because every reply handler writes to the
        // adapter and the views it creates.
        initViews();
        initExtras();
        loadThemeAdvs();
        loadInitialData();

        // The refresh spinner and the loading dialog are both shown for the first request; a page
        // reply or a failure clears the spinner.
        setRefreshing(true);
        // Registers for onDataReceived deliveries keyed by this class; onDestroy removes the
        // registration.
        ActivityDataStore.getInstance().register(V3CategoryThemeActivity.class, this);

        // Triggers the update library's check for this app under the key "themestore".
        ZmappUpdateUtil.getInstance().checkUpdate(this, "themestore");
        setSwipeBackEnable(false);
        handleLaunchUri();
        initListeners();
        setStatusBarVisible(false);

        // The charge icon is set from the current state here. Later changes come through
        // onPowerConnected and onPowerDisconnected.
        batteryListener = new BatteryListener(this);
        // The listener reports later power changes through onPowerConnected and
        // onPowerDisconnected.
        batteryListener.setCallback(this);
        if (NetworkUtil.isCharging(this)) {
            onPowerConnected();
        } else {
            onPowerDisconnected();
        }
    }

    /**
     * Must run after initViews, since it attaches listeners to recyclerView and reads
     * overScrollLayout.
     */
    public final void initListeners() {

        int isRound = Settings.System.getInt(getContentResolver(), "settings.ro.screen.type", 0);

        // Only the round layout has the app bar and right-hand label looked up here; on the other
        // layout appBarLayout stays null, which the knob code checks for.
        if (isRound == 1) {
            appBarLayout = findViewById(R.id.mToolbarLy);
            appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryClicked();
                }
            });
        }

        /* ---- 触摸 ---- */
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // A touch clears the knob flags that the knob sets, so barView and myView reflect the
            // latest input source. Returning false lets the list still handle the touch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != barView) {
                    barView.setGreenColor(false);
                }
                if (null != myView) {
                    myView.setIsEncoder(false);
                }
                return false;
            }
        });

        /* ---- Overscroll ---- */
        if (null != overScrollLayout) {
            // The top action scrolls the list back to its first item; the bottom action opens the
            // category panel through the same gate as a tap.
            overScrollLayout.setToTopListener(new OverScrollLayout.ToTopListener() {
                @Override
                public void onTopClick() {
                    recyclerView.smoothScrollToPosition(0);
                }

                @Override
                public void onBottomClick() {
                    onCategoryClicked();
                }
            });
        }

        /* ---- Scroll ---- */
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Each vertical delta goes to myView, which keeps its own scroll position;
            // onDataReceived resets it when the category changes.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (null != myView) {
                    myView.setMYscroll(dy);
                }
            }
        });

        // Ties the knob encoder to the list it scrolls.
        knobEncoder.setScrollView(recyclerView);

        // 设置事件监听器
        knobEncoder.setEventListener(new KnobEventEncoder.KnobEventListener() {
            // The first knob event only installs the routing listener, and only when the encoder's
            // type is 0. That event is not itself routed, and with any other type no routing
            // listener is installed.
            @Override
            public void dispatchEvent(int direction, long timestamp, float[] data) {
                Log.d("KnobEventEncoder", "dispatchEvent()...direction=" + direction);

                int knobType = knobEncoder.getType();
                if (0 == knobType) {
                    knobEncoder.setEventListener(new KnobEventEncoder.KnobEventListener() {
                        @Override
                        public void onScrollEvent(int typ) {

                        }

                        @Override
                        public void overScrollEvent(int direction, float data) {

                        }

                        @Override
                        public void dispatchEvent(int direction, long timestamp, float[] data) {
                            // In the list, a knob step scrolls 240 px. Direction 1 scrolls down
                            // and collapses the app bar, and any other value scrolls up and
                            // expands it.
                            if (mode == 1) {
                                if (null != barView) {
                                    barView.setGreenColor(true);
                                }

                                if (null != myView) {
                                    myView.setIsEncoder(true);
                                }

                                if (direction == 1) {
                                    if (null != appBarLayout) {
                                        appBarLayout.setExpanded(false);
                                    }
                                    recyclerView.smoothScrollBy(0, 240);
                                } else {
                                    if (null != appBarLayout) {
                                        appBarLayout.setExpanded(true);
                                    }
                                    recyclerView.smoothScrollBy(0, -240);
                                }
                            } else if (mode == 2) {
                                // In modes 2 to 5 the activity does not scroll anything; it posts
                                // a ScrollEvent carrying the mode and direction for the panel in
                                // front.
                                EventBus.getDefault().post(new ScrollEvent(2, direction));
                            } else if (mode == 3) {
                                EventBus.getDefault().post(new ScrollEvent(3, direction));
                            } else if (mode == 4) {
                                EventBus.getDefault().post(new ScrollEvent(4, direction));
                            } else if (mode == 5) {
                                EventBus.getDefault().post(new ScrollEvent(5, direction));
                            }
                        }
                    });
                }
            }

            @Override
            public void onScrollEvent(int typ) {

            }

            @Override
            public void overScrollEvent(int direction, float data) {

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("zt", "=======V2CategoryThemeActivity onStart====");
    }

    /**
     * Only logs. The launch URI is read from getIntent in onCreate alone, so the appId of a new
     * intent is not looked up here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("zt", "=======V2CategoryThemeActivity onNewIntent====");
    }

    /* ===================== 初始化 ===================== */

    public final void handleLaunchUri() {
        // Sets the overscroll label's starting text; onDataReceived later replaces it with the
        // picked category's name.
        if (null != overScrollLayout) {
            overScrollLayout.setTvRight("热门推荐");
        }
        // A launch URI with an appId query parameter asks for that plugin's info at start.
        // onResponse's method 7 branch opens the detail panel for an OsPluginData reply.
        Uri uri = this.getIntent().getData();
        if (null != uri) {
            String appid = uri.getQueryParameter("appId");
            if (!TextUtils.isEmpty(appid)) {
                HttpCallbackBase.getPluginInfo(this, userId,
                        Integer.parseInt(appid), this);
            }
        }
    }

    public final void initViews() {
        listLayout = findViewById(R.id.rady_rl);
        detailStub = findViewById(R.id.market_detail_frag_stub);
        categoryStub = findViewById(R.id.category_menu_frag_stub);
        qrStub = findViewById(R.id.qr_code_frag_stub);
        buyInfoStub = findViewById(R.id.theme_buy_info_frag_stub);
        blurView = findViewById(R.id.SnakeBlurView);

        // myView gets this activity as well as the scroll data.
        myView = findViewById(R.id.scView);
        if (null != myView) {
            myView.setActivity(this);
        }

        titleView = findViewById(R.id.tv);
        barView = findViewById(R.id.seekBar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        overScrollLayout = findViewById(R.id.overscroll_layout);

        /* ---- 设置 BarView ---- */
        if (null != barView) {
            // barView gets the list it relates to.
            barView.setView(recyclerView);
        }

        /* ---- 设置下拉刷新 ---- */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull-to-refresh reloads page 1 of the current category and sets reloadPending so
            // the reply replaces the list instead of appending to it.
            @Override
            public void onRefresh() {
                reloadPending = true;
                reloadCategory(categoryId);
            }
        });

        /* ---- 设置 RecyclerView ---- */
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(this);
        // The list uses the project's ScaleLayoutManager with an extra height of 1.
        scaleLayoutManager.setExtraHeight(1);
        recyclerView.setLayoutManager(scaleLayoutManager);
        // Load-more fires loadMorePlugins, which asks for the page after the last reply;
        // showPluginList and appendPluginList report back through loadMoreFinish.
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMorePlugins();
            }
        });

        /* ---- 设置 Adapter ---- */
        adapter = new V3OsPluginAdapter(this, this);
        // The adapter gets this activity twice, as context and as a second collaborator.
        recyclerView.setAdapter(adapter);
        adapter.setProgressClickListener(new V3OsPluginAdapter.OnProgressClickListener() {
            @Override
            public void onProgressClick(View v, List<OsPluginData> data, int position) {
                // The position indexes the list the adapter passes, which may include header rows
                // only if the adapter counts them there.
                OsPluginData pluginData = data.get(position);
                onPluginClicked(pluginData);
            }
        });
    }

    public final void initExtras() {
    }

    /**
     * Builds a banner header from the ad list and sets it on the adapter; a null or empty list
     * leaves the header unchanged.
     */
    public final void addAdvBanner(RecyclerView recyclerView, List<ThemeAdvsData> list) {
        if (list == null || list.size() == 0) return;
        View rotationView = LayoutInflater.from(this)
                .inflate(R.layout.banner_layout, recyclerView, false);
        // Image URLs are collected in list order, so the banner index reported on click is also
        // the index into list.
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            paths.add(list.get(i).getImageUrl());
        }
        Banner banner = rotationView.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(paths);
        banner.start();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int i) {
                ThemeAdvsData advsData = list.get(i);
                // Only entries of type 1 react to a click, opening the package detail screen with
                // their package id; other types and null entries do nothing.
                if (advsData != null && advsData.getType() == 1) {
                    Intent intent =
                            new Intent(V3CategoryThemeActivity.this, ThemePackageDetailActivity.class);
                    intent.putExtra("packageid", advsData.getPackageId());
                    startActivity(intent);
                }
            }
        });
        // The header is set on the adapter, so the ad reply can arrive before or after the first
        // page.
        adapter.setHeaderView(rotationView);
    }

    /**
     * Called only for the first non-empty page reply; later pages go through appendPluginList.
     */
    public void showPluginList(List<OsPluginData> data, OsPluginPage page) {
        /* ---- 设置数据 ---- */
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // Checks the adapter's list after setData rather than the argument, so the height work
        // below runs only when the adapter really holds items.
        boolean empty = (adapter.getData() == null || adapter.getData().size() <= 0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Base height of 60 dp in pixels, rounded to nearest: at density 2.0, 60 * 2.0 + 0.5 =
        // 120.5, which truncates to 120.
        int extraHeight = (int) (60 * dm.density + 0.5);

        if (!empty) {
            // On the round layout myView gets a total height of the base plus one row height per
            // item, and the item count.
            if (1 == Settings.System.getInt(getContentResolver(), "settings.ro.screen.type", 0)) {
                float scrollWeidght = getResources().getDimension(R.dimen.dp60)
                        + getResources().getDimension(R.dimen.dp44);
                // Worked example: base 120 px, 5 items, dp60 + dp44 resolving to 208 px gives 120
                // + 1040 = 1160.
                extraHeight +=
                        (int) (data.size() * scrollWeidght);
                myView.setTotalHeight(extraHeight);
                myView.setCount(adapter.getData().size());
                myView.invalidate();
            } else {
                float scrollHeight = getResources().getDimension(R.dimen.dp34) +
                        getResources().getDimension(R.dimen.dp20);
                extraHeight += (int) (data.size() * scrollHeight +
                        (getResources().getDimension(R.dimen.dp95) - extraHeight));
            }
        }
        boolean isDataEmpty = data == null || data.isEmpty();
        // Load-more stays open while the page's nextPage is not 0; page must be non-null here.
        recyclerView.loadMoreFinish(isDataEmpty, page.getNextPage() != 0);
    }

    /**
     * Called after items were added to pluginDataList, or with null after an empty reply. It only
     * notifies the adapter and recomputes myView's height from the adapter's list.
     */
    public void appendPluginList(OsPluginPage page) {
        /* ---- 设置高度 ---- */
        adapter.notifyDataSetChanged();
        // A null page counts as having more, so after an empty reply the list can still ask for
        // another page.
        boolean hasMore = page == null || page.getNextPage() != 0;
        recyclerView.loadMoreFinish(false, hasMore);
        boolean empty = (null == adapter.getData() || adapter.getData().size() <= 0);
        if (!empty) {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            int extraHeight = (int) (60 * dm.density + 0.5);
            // Same round-layout height rule as showPluginList, but sized by the adapter's full
            // list rather than by one page.
            if (1 == Settings.System.getInt(getContentResolver(), "settings.ro.screen.type", 0)) {
                float scrollWeidght = this.getResources().getDimension(R.dimen.dp60)
                        + this.getResources().getDimension(R.dimen.dp44);
                extraHeight +=
                        (int) (adapter.getData().size() * scrollWeidght);
                myView.setTotalHeight(extraHeight);
                myView.setCount(adapter.getData().size());
                myView.invalidate();
            } else {
                float scrollHeight = getResources().getDimension(R.dimen.dp34) +
                        getResources().getDimension(R.dimen.dp20);
                extraHeight += (int) (adapter.getData().size() * scrollHeight +
                        (getResources().getDimension(R.dimen.dp95) - extraHeight));
            }
        }
    }

    public final void onFirstCategoryName(String name) {
    }

    /* ===================== 数据加载 ===================== */

    public final void loadInitialData() {
        // Shows the dialog before the request, and the request clears dataLoaded again, so the
        // dialog's poll waits for this reply.
        showLoadingDialog();
        dataLoaded = false;
        // The first request uses category 0 and page 1; the reply's first item then sets
        // categoryId.
        requestPluginPage(0, 1);
    }

    public final void loadThemeAdvs() {
        // The reply is handled as method 9 and only adds a banner.
        HttpCallbackBase.getThemeAdvs(this, userId, this);
    }

    /**
     * Shared by every page request; its currentPage parameter is the page number and shadows the
     * field of the same name.
     */
    public final void requestPluginPage(int categoryId, int currentPage) {
        // Clearing the flag here keeps any running loading-dialog poll alive until this request
        // answers.
        dataLoaded = false;
        HttpCallbackBase.getPluginList(this, userId, categoryId, currentPage, projectName,
                this);
        // Records the requested category as a string, for example "0" for the first load.
        StatisticsAgent.trackCategory(this, String.valueOf(categoryId));
    }

    /* ===================== Loading ===================== */

    public final void showLoadingDialog() {
        // Everything in the body runs inside the catch, so a failure here never reaches the
        // caller.
        try {
            if (null == loadingDialog) {
                // If the screen is already finishing on the first call, no dialog or handler is
                // built and nothing is shown.
                if (!V3CategoryThemeActivity.this.isFinishing()) {
                    LoadingDailog.Builder loadBuilder =
                            new LoadingDailog.Builder(context)
                                    .setMessage("加载中")
                                    .c(true)
                                    .b(false);
                    loadingDialog = loadBuilder.create();
                    // The no-argument Handler binds to the calling thread's Looper, which is the
                    // main thread for every caller here.
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Every 500 ms the handler checks dataLoaded. It dismisses only once a
                            // reply or a failure has set it; until then it reposts itself. Each
                            // showLoadingDialog call starts one more polling chain, and all of
                            // them end once dataLoaded is true, or at onDestroy.
                            if (dataLoaded
                                    && !V3CategoryThemeActivity.this.isFinishing()) {
                                loadingDialog.dismiss();
                            } else {
                                handler.sendEmptyMessageDelayed(0, 500);
                            }
                        }
                    };
                }
            }

            // The dialog is shown again on every call, even when an earlier call already built it.
            if (null != loadingDialog
                    && !V3CategoryThemeActivity.this.isFinishing()) {
                loadingDialog.show();
            }
            // Starts this call's poll chain; the handler then decides every 500 ms whether to
            // dismiss or check again.
            handler.sendEmptyMessageDelayed(0, 500);
        } catch (Exception ignored) {

        }
    }

    /* ===================== 网络回调 ===================== */
    @Override
    public void onResponse(int method, Object response) {
        // Any reply makes the list visible again. onDataReceived hides it while a category switch
        // loads. A start that finished for want of a user id has no list, but still hears method 0.
        if (null != recyclerView) recyclerView.setVisibility(View.VISIBLE);
        // Method 5, the category menu reply: the first menu entry becomes the current category and
        // its page 1 is requested. An empty menu shows a failure toast and stops the spinner.
        if (method == 5) {
            dataLoaded = true;
            OsCategoryMenuWrapper menuWrapper = (OsCategoryMenuWrapper) response;
            if (null != menuWrapper) {
                categoryMenus = menuWrapper.getMenuList();
                if (categoryMenus != null && categoryMenus.size() > 0) {
                    OsCategoryMenu firstMenu = categoryMenus.get(0);
                    if (null != firstMenu) {
                        categoryId = firstMenu.getId();
                        categoryName = firstMenu.getName();
                        // The follow-up page request goes to ThreadUtil.execute instead of running
                        // inline.
                        ThreadUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                requestPluginPage(categoryId, 1);
                            }
                        });
                    }

                } else {
                    showToast(getString(R.string.load_failed));
                    setRefreshing(false);
                }
            }
        }

        // Method 6, a page reply, is the only place the list data changes.
        if (method == 6) {
            dataLoaded = true;
            // After a reload request the old items are dropped here, but the list object stays, so
            // the reply then takes the append branch below.
            if (reloadPending && null != pluginDataList) {
                pluginDataList.clear();
            }
            reloadPending = false;

            OsPluginWrapper result = (OsPluginWrapper) response;
            if (null != result) {
                // Stored before the empty check, so even an empty reply updates the page that
                // load-more continues from.
                currentPage = result.getPage();
                List<OsPluginData> pluginData = result.getDataList();
                if (null != pluginData && !pluginData.isEmpty()) {
                    // The first item's category becomes current, so load-more and the category
                    // panel follow what was actually returned.
                    categoryId = pluginData.get(0).getCategoryId();
                    onFirstCategoryName(pluginData.get(0).getCategoryName());
                    categoryName = "";

                    // Only the very first non-empty reply goes through showPluginList; each later
                    // one, including the first after a refresh, adds to the kept list and calls
                    // appendPluginList.
                    if (null == pluginDataList) {
                        pluginDataList = pluginData;
                        showPluginList(pluginData, currentPage);
                    } else {
                        pluginDataList.addAll(pluginData);
                        appendPluginList(currentPage);
                    }
                } else {
                    // An empty or null item list leaves the shown items as they are, except after
                    // a reload, which already cleared them above.
                    appendPluginList(null);
                    showToast(getString(R.string.load_failed));
                }
            }
            // Runs for a null result too, so the spinner always stops on a page reply.
            setRefreshing(false);
        }

        // Method 7, a single plugin's info, opens its detail panel through the same click gate a
        // tap uses; a gated call returns without opening anything.
        if (method == 7) {
            dataLoaded = true;
            OsPluginData osPluginData = (OsPluginData) response;
            if (null != osPluginData) {
                if (!ClickUtil.canClick()) {
                    return;
                }
                // Records the click before opening, so the gate applies to the next tap or reply
                // as well.
                ClickUtil.recordClick();
                // As for a tap: back and the knob then target the detail.
                mode = 2;
                showPluginDetail(osPluginData, osPluginData.getType());
            }
        }

        // Method 9, the ad list, only adds the banner header and leaves dataLoaded unchanged.
        if (method == 9) {
            ThemeAdvsWrapper themeAdvsWrapper = (ThemeAdvsWrapper) response;
            if (null != themeAdvsWrapper) {
                List<ThemeAdvsData> themeAdvs = themeAdvsWrapper.getDataList();
                // The banner is added only when the list has entries and the list view exists;
                // after an early finish on create it does not.
                if (themeAdvs.size() > 0
                        && null != recyclerView) {
                    addAdvBanner(recyclerView, themeAdvs);
                }
            }
        }

        // Method 0, the registration reply, stores the id and project name only when its status is
        // 1.
        if (method == 0) {
            OsPluginGetRegisterWrapper registerWrapper = (OsPluginGetRegisterWrapper) response;
            if (null != registerWrapper
                    && registerWrapper.getStatus() == 1) {
                // The values go to both App and this screen, so later requests here and other
                // screens use the new id.
                App.getInstance().setUserId(registerWrapper.getUserId());
                App.getInstance().setProjectName(registerWrapper.getProjectName());
                userId = registerWrapper.getUserId();
                projectName = registerWrapper.getProjectName();
            }
        }
    }

    /**
     * Any failed request ends the loading-dialog poll, shows the server message and stops the
     * spinner.
     */
    @Override
    public void onFailure(int method, String message) {
        dataLoaded = true;
        // Clearing the flag means that after a failed refresh the next successful page reply
        // appends to the old items instead of replacing them.
        reloadPending = false;
        showToast(message);
        setRefreshing(false);
    }

    /**
     * refreshLayout must already exist, so this is only called after initViews.
     */
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /* ===================== 分页 ===================== */

    public void reloadCategory(int itemCategoryId) {
        // Always asks for page 1 and leaves whether the reply replaces or extends the list to
        // reloadPending.
        requestPluginPage(itemCategoryId, 1);
    }

    public void loadMorePlugins() {
        // Continues from the last reply's nextPage; before any reply it asks for page 1. A
        // nextPage of 0 ends load-more through loadMoreFinish before this is called again.
        int nextPage = (currentPage != null) ? currentPage.getNextPage() : 1;
        requestPluginPage(categoryId, nextPage);
    }

    /* ===================== 点击事件 ===================== */

    public void onPluginClicked(OsPluginData data) {
        // Tap gate shared with method 7 replies and the category button; ignored taps leave mode
        // as it was.
        if (!ClickUtil.canClick()) {
            return;
        }
        ClickUtil.recordClick();
        // Mode is set before the panel opens, so back and the knob already target the detail
        // during its entry animation.
        mode = 2;
        showPluginDetail(data, data.getType());
    }

    /**
     * Opens the category panel on the current category, through the same click gate as a plugin
     * tap.
     */
    public void onCategoryClicked() {
        if (!ClickUtil.canClick()) {
            return;
        }
        ClickUtil.recordClick();
        openCategory(categoryId);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, the data store and the battery listener, since all three were
        // registered with this instance.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityDataStore.getInstance().unregister(V3CategoryThemeActivity.class, this);
        Log.d("zt", "=======V2CategoryThemeActivity onDestroy====");
        if (null != batteryListener) {
            batteryListener.release();
        }
        // Ends the loading dialog's poll, which a finishing screen would otherwise repost forever.
        if (null != handler) {
            // handler and loadingDialog are created together, so a non-null handler means the
            // dialog exists to dismiss.
            handler.removeCallbacksAndMessages(null);
            loadingDialog.dismiss();
        }
    }

    /* ===================== data ===================== */
    @Override
    public void onDataReceived(Class tClass, Object data) {
        // Hides the list for every delivery, even one neither branch below handles.
        recyclerView.setVisibility(View.INVISIBLE);
        // A delivered menu entry switches the list to that category: labels and title take its
        // name, the list and myView return to the top, and page 1 is requested as a replacement.
        if (data != null && data instanceof OsCategoryMenu) {
            menuCategoryId = ((OsCategoryMenu) data).getId();
            categoryName = ((OsCategoryMenu) data).getName();

            if (null != overScrollLayout) {
                overScrollLayout.setTvRight(categoryName);
            }
            if (null != titleView) {
                titleView.setText(categoryName);
            }
            reloadPending = true;
            recyclerView.scrollToPosition(0);
            if (null != myView) {
                myView.resetScroll();
            }
            reloadCategory(menuCategoryId);
        }

        // The "reflesh" string reloads page 1 of the last picked menu category, which is 0 until a
        // menu entry has been delivered.
        if (data != null && data instanceof String) {
            if ("reflesh".equals(data)) {
                reloadPending = true;
                reloadCategory(menuCategoryId);
            }
        }
    }

    /**
     * Shows the charge icon; onCreate calls this directly when the device is already charging.
     */
    @Override
    public void onPowerConnected() {
        if (overScrollLayout != null) {
            if (overScrollLayout.getIvCharge() != null) {
                overScrollLayout.getIvCharge().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the charge icon, taking no layout space.
     */
    @Override
    public void onPowerDisconnected() {
        if (overScrollLayout != null) {
            if (overScrollLayout.getIvCharge() != null) {
                overScrollLayout.getIvCharge().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets detail mode before the gated open, so mode is 2 even if the gate drops the tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToMarkDetailEvent event) {
        mode = 2;
        OsPluginData data = event.getData();
        onPluginClicked(data);
    }

    /**
     * Returns from buy-info (mode 5) to the category panel (mode 3).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackEvent event) {
        mode = 3;
        animateBlurOut();
        showCategoryHideBuyInfo();
    }

    /**
     * Opens buy-info over the category panel; back in mode 5 posts BackEvent to return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryMenuEvent event) {
        mode = 5;
        animateBlurIn();
        hideCategoryShowBuyInfo();
    }

    /**
     * Returns from the QR panel (mode 4) to the category panel (mode 3).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        mode = 3;
        closeQr();
    }

    /**
     * Opens the QR panel over the category panel; back in mode 4 posts CloseEvent to return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletEvent event) {
        mode = 4;
        animateBlurIn();
        hideCategoryShowQr();
    }

    /**
     * Closes the detail back to the list. detailFragment is assigned only once the detail stub has
     * been inflated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailCloseEvent event) {
        mode = 1;
        // Tells the detail fragment it is hidden before the panel animates out; showDetailPanel
        // sets it shown again after binding.
        detailFragment.setShown(false);
        closeDetail();
    }

    /**
     * Closes the category panel back to the list in mode 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuClickEvent event) {
        mode = 1;
        closeCategory();
    }

    /**
     * Brings the category panel back and removes the buy-info panel.
     */
    public final void showCategoryHideBuyInfo() {
        // Inflates buy-info if it has never been shown, so there is a view for the exit animation
        // below.
        if (buyInfoContainer == null) {
            if (buyInfoStub != null) {
                buyInfoContainer = (FrameLayout) buyInfoStub.inflate();
                buyInfoFragment =
                        (ThemeBuyInfoFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.theme_buy_info_frag);
                // A freshly inflated panel starts GONE, so an exit animation never flashes it.
                buyInfoContainer.setVisibility(View.GONE);
            }
        }

        // Category is made VISIBLE when its animation starts; buy-info becomes GONE when its
        // shorter animation, given 350, stops.
        ViewAnimator.animate(categoryContainer).b(0, 1)
                .d(ANIM_DURATION)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        categoryContainer.setVisibility(View.VISIBLE);
                    }
                }).l();
        ViewAnimator.animate(buyInfoContainer).b(1, 0)
                .d(ANIM_DURATION - 200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        buyInfoContainer.setVisibility(View.GONE);
                    }
                }).l();
    }

    /**
     * Enables blurView and redraws it for 550 ms (650 - 100) while the panels move; the blur is
     * disabled again only after the second animation stops.
     */
    public final void animateBlurIn() {
        blurView.setDisable(false);
        // A 1 ms interval invalidates blurView as often as the timer ticks.
        new CountDownTimer(650 - 100, 1) {
            @Override
            public void onTick(long tickTime) {
                blurView.invalidate();
            }

            @Override
            public void onFinish() {
            }
        }.start();

        // The first blur animation gets 120 (200 - 80) and makes the view VISIBLE at its start.
        ViewAnimator.animate(blurView).b(0, 1)
                .d(200 - 80)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        blurView.setVisibility(View.VISIBLE);
                    }
                }).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                // Waits 100 ms after the first animation stops before starting the second.
                new CountDownTimer(100, 10) {
                    @Override
                    public void onTick(long tickTime) {
                    }

                    @Override
                    public void onFinish() {
                        // The second animation gets 370, and its stop listener disables the blur.
                        ViewAnimator.animate(blurView).b(1, 0)
                                .d(370)
                                .a()
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        blurView.setDisable(true);
                                    }
                                }).n();
                    }
                }.start();
            }
        }).l();
    }

    /**
     * Sets category mode before animating, so back in mode 3 posts MenuClickEvent and returns to
     * the list.
     */
    public final void openCategory(int id) {
        mode = 3;
        animateBlurIn();
        showCategoryWithMenu(id);
    }

    /**
     * Sends the list out, and 50 ms later brings in the category panel, switched to the given id.
     */
    public final void showCategoryWithMenu(int id) {
        // The list becomes INVISIBLE when its animation, given 350, stops.
        ViewAnimator.animate(listLayout).b(1, 0)
                .d(ANIM_DURATION - 200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        listLayout.setVisibility(View.INVISIBLE);
                    }
                }).l();

        // The category panel is inflated only inside this delayed callback, so its fragment does
        // not exist until 50 ms after the call.
        new CountDownTimer(50, 10) {
            @Override
            public void onTick(long tickTime) {
            }

            @Override
            public void onFinish() {
                if (categoryContainer == null) {
                    if (categoryStub != null) {
                        categoryContainer = (FrameLayout) categoryStub.inflate();
                        categoryFragment =
                                (V2CategoryMenuFragment) getSupportFragmentManager()
                                        .findFragmentById(R.id.category_menu_frag);
                        // On first inflation switchCategory runs here and again just below, both
                        // with the same id.
                        categoryFragment.switchCategory(id);
                        categoryContainer.setVisibility(View.GONE);
                    }
                }
                // Runs on every open, so the panel always shows the category that was asked for,
                // not the one it showed last.
                categoryFragment.switchCategory(id);
                ViewAnimator.animate(categoryContainer).b(0, 1)
                        .d(ANIM_DURATION)
                        .onStart(new AnimationListener.Start() {
                            @Override
                            public void onStart() {
                                categoryContainer.setVisibility(View.VISIBLE);
                            }
                        }).l();
            }
        }.start();
    }

    /**
     * Sends the category panel out and, 50 ms later, brings buy-info in.
     */
    public final void hideCategoryShowBuyInfo() {
        // Inflated on the current categoryId if the category panel was never opened, so the exit
        // animation has a view.
        if (categoryContainer == null) {
            if (categoryStub != null) {
                categoryContainer = (FrameLayout) categoryStub.inflate();
                categoryFragment =
                        (V2CategoryMenuFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.category_menu_frag);
                categoryFragment.switchCategory(categoryId);
                categoryContainer.setVisibility(View.GONE);
            }
        }

        ViewAnimator.animate(categoryContainer).b(1, 0)
                .d(ANIM_DURATION - 200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        categoryContainer.setVisibility(View.GONE);
                    }
                }).l();


        // Buy-info is inflated, if needed, inside the delayed callback.
        new CountDownTimer(50, 10) {
            @Override
            public void onTick(long tickTime) {
            }

            @Override
            public void onFinish() {
                if (buyInfoContainer == null) {
                    if (buyInfoStub != null) {
                        buyInfoContainer = (FrameLayout) buyInfoStub.inflate();
                        buyInfoFragment =
                                (ThemeBuyInfoFragment) getSupportFragmentManager()
                                        .findFragmentById(R.id.theme_buy_info_frag);
                        buyInfoContainer.setVisibility(View.GONE);
                    }
                }
                // Refreshes the buy-info fragment's data each time the panel is shown, not only on
                // first inflation.
                buyInfoFragment.requestData();
                ViewAnimator.animate(buyInfoContainer).b(0, 1)
                        .d(ANIM_DURATION)
                        .onStart(new AnimationListener.Start() {
                            @Override
                            public void onStart() {
                                buyInfoContainer.setVisibility(View.VISIBLE);
                            }
                        }).l();
            }
        }.start();
    }

    /**
     * A null item does nothing, not even the blur, but callers have already set mode to 2.
     */
    public final void showPluginDetail(OsPluginData data, int type) {
        if (data == null) {
            return;
        }
        animateBlurIn();
        showDetailPanel(data, type);
    }

    /**
     * Sends the list out and the detail panel in, then binds the item into the fragment a moment
     * later.
     */
    public final void showDetailPanel(OsPluginData data, int type) {
        ViewAnimator.animate(listLayout).b(1, 0)
                .d(ANIM_DURATION - 200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        listLayout.setVisibility(View.INVISIBLE);
                    }
                }).l();

        // The detail fragment is found only after its stub is inflated, so detailFragment is null
        // before the first detail opens.
        if (detailContainer == null) {
            if (detailStub != null) {
                detailContainer = (FrameLayout) detailStub.inflate();
                detailFragment =
                        (MarketDetailFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.market_detail_frag);
                detailContainer.setVisibility(View.GONE);
            }
        }
        ViewAnimator.animate(detailContainer).b(0, 1)
                .d(ANIM_DURATION)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        detailContainer.setVisibility(View.VISIBLE);
                    }
                }).l();

        // Binding runs 50 ms later through root_layout's message queue and only if that view
        // exists; without it the panel opens without new data.
        View fragView = findViewById(R.id.root_layout);
        if (null != fragView) {
            fragView.postDelayed(
                    () -> {
                        try {
                            // Skipped when the fragment is missing or the screen is finishing; any
                            // exception from binding is logged and absorbed.
                            if (detailFragment != null && !isFinishing()) {
                                detailFragment.bindData(data, type);
                                detailFragment.setShown(true);
                            }
                        } catch (Exception e) {
                            Log.e("AAAA", "e = " + e);
                        }
                    }, 50);
        }
    }

    /**
     * Brings the list back and runs the closing blur.
     */
    public final void closeDetail() {
        hideDetailPanel();
        animateBlurOut();
    }

    /**
     * Brings the list back from the category panel and runs the closing blur.
     */
    public final void closeCategory() {
        hideCategoryPanel();
        animateBlurOut();
    }

    /**
     * Returns to the category panel from QR and runs the closing blur.
     */
    public final void closeQr() {
        showCategoryHideQr();
        animateBlurOut();
    }

    /**
     * Unlike the opening paths, this one swaps the two panels with no 50 ms delay.
     */
    public final void showCategoryHideQr() {
        if (categoryContainer == null) {
            if (categoryStub != null) {
                categoryContainer = (FrameLayout) categoryStub.inflate();
                categoryFragment =
                        (V2CategoryMenuFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.category_menu_frag);
                categoryFragment.switchCategory(categoryId);
                categoryContainer.setVisibility(View.GONE);
            }
        }

        // QR is inflated if it was never shown, so its exit animation has a view.
        if (qrContainer == null) {
            if (qrStub != null) {
                qrContainer = (FrameLayout) qrStub.inflate();
                qrFragment =
                        (MarketQrCodeFragemnt) getSupportFragmentManager()
                                .findFragmentById(R.id.qr_code_frag);
                qrContainer.setVisibility(View.GONE);
            }
        }

        // Category becomes VISIBLE at its animation's start, and QR GONE when its shorter
        // animation stops.
        ViewAnimator.animate(categoryContainer).b(0, 1)
                .d(ANIM_DURATION)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        categoryContainer.setVisibility(View.VISIBLE);
                    }
                }).l();
        ViewAnimator.animate(qrContainer).b(1, 0)
                .d(ANIM_DURATION - 200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        qrContainer.setVisibility(View.GONE);
                    }
                }).l();
    }

    /**
     * Sends the category panel out and, 50 ms later, brings QR in.
     */
    public final void hideCategoryShowQr() {
        if (categoryContainer == null) {
            if (categoryStub != null) {
                categoryContainer = (FrameLayout) categoryStub.inflate();
                categoryFragment =
                        (V2CategoryMenuFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.category_menu_frag);
                categoryFragment.switchCategory(categoryId);
                categoryContainer.setVisibility(View.GONE);
            }
        }

        ViewAnimator.animate(categoryContainer).b(1, 0)
                .d(ANIM_DURATION - 200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        categoryContainer.setVisibility(View.GONE);
                    }
                }).l();

        // QR is inflated, if needed, inside this delayed callback.
        new CountDownTimer(50, 10) {
            @Override
            public void onTick(long tickTime) {
            }

            @Override
            public void onFinish() {
                if (qrContainer == null) {
                    if (qrStub != null) {
                        qrContainer = (FrameLayout) qrStub.inflate();
                        qrFragment =
                                (MarketQrCodeFragemnt) getSupportFragmentManager()
                                        .findFragmentById(R.id.qr_code_frag);
                        qrContainer.setVisibility(View.GONE);
                    }
                }
                ViewAnimator.animate(qrContainer).b(0, 1)
                        .d(ANIM_DURATION)
                        .onStart(new AnimationListener.Start() {
                            @Override
                            public void onStart() {
                                // Fetches user info at the start of every QR entry animation, just
                                // before the panel becomes visible.
                                qrFragment.fetchUserInfo();
                                qrContainer.setVisibility(View.VISIBLE);
                            }
                        }).l();
            }
        }.start();
    }

    /**
     * Brings the list back and sends the category panel out; it inflates the category panel first
     * if it was never opened.
     */
    public final void hideCategoryPanel() {
        if (categoryContainer == null) {
            if (categoryStub != null) {
                categoryContainer = (FrameLayout) categoryStub.inflate();
                categoryFragment =
                        (V2CategoryMenuFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.category_menu_frag);
                categoryFragment.switchCategory(categoryId);
                categoryContainer.setVisibility(View.GONE);
            }
        }

        // The list is made VISIBLE when its animation, given ANIM_DURATION, starts.
        ViewAnimator.animate(listLayout).b(0, 1)
                .d(ANIM_DURATION)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                }).l();

        // The category panel becomes GONE when its animation, given 350, stops.
        ViewAnimator.animate(categoryContainer).b(1, 0)
                .d(ANIM_DURATION - 200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        categoryContainer.setVisibility(View.GONE);
                    }
                }).l();
    }

    /**
     * Like animateBlurIn, but it redraws blurView for 650 ms, gives the first animation 200 and
     * the second 350. It disables the blur right after starting the second animation rather than
     * from that animation's stop listener.
     */
    public final void animateBlurOut() {
        blurView.setDisable(false);
        new CountDownTimer(650, 1) {
            @Override
            public void onTick(long tickTime) {
                blurView.invalidate();
            }

            @Override
            public void onFinish() {
            }
        }.start();

        ViewAnimator.animate(blurView).b(0, 1)
                .d(200)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        blurView.setVisibility(View.VISIBLE);
                    }
                }).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                // Waits 100 ms after the first animation stops before starting the second.
                new CountDownTimer(100, 10) {
                    @Override
                    public void onTick(long tickTime) {
                    }

                    @Override
                    public void onFinish() {
                        ViewAnimator.animate(blurView).b(1, 0)
                                .d(350)
                                .l();
                        blurView.setDisable(true);
                    }
                }.start();
            }
        }).l();
    }

    /**
     * Brings the list back and sends the detail panel out, inflating the detail first if it was
     * never opened.
     */
    public final void hideDetailPanel() {
        if (detailContainer == null) {
            if (detailStub != null) {
                detailContainer = (FrameLayout) detailStub.inflate();
                detailFragment =
                        (MarketDetailFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.market_detail_frag);
                detailContainer.setVisibility(View.GONE);
            }
        }

        // The list is made VISIBLE when its animation starts, so it is drawn during the
        // cross-fade.
        ViewAnimator.animate(listLayout).b(0, 1)
                .d(ANIM_DURATION)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                }).l();

        // The detail panel becomes GONE when its animation, given 350, stops.
        ViewAnimator.animate(detailContainer).b(1, 0)
                .d(ANIM_DURATION - 200)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        detailContainer.setVisibility(View.GONE);
                    }
                }).l();
    }

    /**
     * Back is routed by mode through the same events the panels post. Trace: 2 goes to
     * DetailCloseEvent and then 1, 3 to MenuClickEvent and then 1, 4 to CloseEvent and then 3, 5
     * to BackEvent and then 3.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("AAAA", "currentIndex = " + mode);
            // Each handled mode consumes the key by returning true, so the activity stays open.
            if (mode == 2) {
                EventBus.getDefault().post(new DetailCloseEvent());
                return true;
            }
            if (mode == 3) {
                EventBus.getDefault().post(new MenuClickEvent());
                return true;
            }
            if (mode == 4) {
                EventBus.getDefault().post(new CloseEvent());
                return true;
            }
            if (mode == 5) {
                EventBus.getDefault().post(new BackEvent());
                return true;
            }
        }
        // Mode 1 and keys other than back go to the base class, where back leaves the screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
