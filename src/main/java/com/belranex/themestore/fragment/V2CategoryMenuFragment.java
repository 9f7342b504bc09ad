/*
 * Shows a category menu fetched through HttpCallbackBase.requestCategoryMenu and turns item taps
 * into EventBus events or a direct app launch. onCreateView registers with EventBus, inflates one
 * of two layouts and wires views, listeners and battery callbacks. The menu is only requested from
 * switchCategory or a swipe refresh, and once any response has arrived switchCategory only resets
 * the view. loadMenu, showLoading and the two callbacks share loadFinished, which drives the 500
 * ms dialog polling. Type-3 ScrollEvents scroll the list by 80 px and switch the title bar and
 * header to their alternate state.
 */
package com.belranex.themestore.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tu.loadingdialog.LoadingDailog;
import com.belranex.themestore.App;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.ui.IOSOsMenuAdapter;
import com.belranex.themestore.activity.v3.V3CategoryThemeActivity;
import com.belranex.themestore.entity.OsCategoryMenu;
import com.belranex.themestore.entity.OsCategoryMenuWrapper;
import com.belranex.themestore.http.HttpCallbackBase;
import com.belranex.themestore.http.ResponseListener;
import com.belranex.themestore.util.BatteryListener;
import com.belranex.themestore.util.NetworkUtil;
import com.belranex.themestore.view.BarView;
import com.belranex.themestore.view.MyV;
import com.belranex.themestore.view.ScaleLayoutManager;
import com.belranex.themestore.view.blurview.NewShapeBlurView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.CategoryMenuEvent;
import events.MenuClickEvent;
import events.ScrollEvent;
import events.WalletEvent;

import datastore.ActivityDataStore;

public class V2CategoryMenuFragment extends BaseFragment implements ResponseListener, BatteryListener.BatteryCallback {
    private View rootView;
    private RecyclerView recyclerView;
    private View hiddenView;
    private IOSOsMenuAdapter menuAdapter;
    private SwipeRefreshLayout refreshLayout;
    private NewShapeBlurView blurView;
    private LoadingDailog loadingDialog;
    private ImageView statusImage;
    private BatteryListener batteryListener;
    private int type = 0;
    private String sessionId = "";
    private MyV headerView;
    private BarView titleBar;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration comes before inflation and is guarded, because EventBus throws when the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The value 1 of this system setting, default 0, selects the alternate layout.
        int screenType = Settings.System.getInt(getActivity().getContentResolver(), "settings.ro.screen.type", 0);
        if (screenType == 1) {
            rootView = inflater.inflate(R.layout.fragment_v2_category_menu2, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_v2_category_menu, container, false);
        }
        initViews();
        initListeners();
        // 注册电量监听
        if (batteryListener != null) {
            batteryListener.release();
        }
        batteryListener = new BatteryListener(getActivity());
        batteryListener.setCallback(this);

        //判断是否在充电
        boolean charging = NetworkUtil.isCharging(getActivity());
        if (charging) {
            onPowerConnected();
        } else {
            onPowerDisconnected();
        }
        return rootView;
    }

    private void initViews() {
        blurView = rootView.findViewById(R.id.my_main_blur_view);
        statusImage = rootView.findViewById(R.id.img_status);
        recyclerView = rootView.findViewById(R.id.icon_recycler_view);
        hiddenView = rootView.findViewById(R.id.hidden_view);
        titleBar = rootView.findViewById(R.id.my_title_bar);
        headerView = rootView.findViewById(R.id.header_view);
        if (headerView != null) {
            headerView.setActivity(getActivity());
            // The header count is fixed at 1 here and is never updated by the menu data.
            headerView.setCount(1);
        }

        blurView.setDecorView(recyclerView);
        ScaleLayoutManager layoutManager = new ScaleLayoutManager(getActivity());
        layoutManager.setExtraHeight(2);
        recyclerView.setLayoutManager(layoutManager);
        if (titleBar != null) {
            titleBar.setView(recyclerView);
        }
        hiddenView.setVisibility(View.GONE);

        // The adapter gets categoryId as it is when the view is built. A later switchCategory
        // changes only the field, because the int is passed by value and never passed again.
        menuAdapter = new IOSOsMenuAdapter(getActivity(), categoryId, (int) getActivity().getResources().getDimension(R.dimen.icon_recycler_view_item_width) );
        recyclerView.setAdapter(menuAdapter);

        refreshLayout = rootView.findViewById(R.id.theme_refresh_layout);
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        menuAdapter.setClickListener(new IOSOsMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, OsCategoryMenu data) {
                if (data.getType() == 0 || data.getType() == 1) {
                    // 打开本市场的某个分组
                    ActivityDataStore.getInstance().putData(V3CategoryThemeActivity.class, data);
                    EventBus.getDefault().post(new MenuClickEvent());
                } else if (data.getType() == 2) {
                    if (isLauncherInstalled() && App.getInstance().getType() > 0 && isWalletInstalled()) {
                        launchApp(getContext(), "com.jx.wallet");
                    } else {
                        EventBus.getDefault().post(new WalletEvent());
                    }
                } else if (data.getType() == 3) {
                    EventBus.getDefault().post(new CategoryMenuEvent());
                }
            }
        });

    }

    int categoryId = 0;

    /**
     * Each call re-enables the blur and scrolls to the top. Once loaded is true, though, it
     * returns before changing categoryId or loading. For example, if switchCategory(4) is followed
     * by switchCategory(7) after a reply, the second call only scrolls and categoryId stays 4.
     * Type and session id are read fresh from App for each request.
     */
    public void switchCategory(int categoryId) {
        blurView.setDisable(false);
        recyclerView.scrollToPosition(0);

        if (loaded){
            return;
        }

        this.categoryId = categoryId;

        type = App.getInstance().getType();
        sessionId = App.getInstance().getSessionId();
        loadMenu();
    }

    private void initListeners() {
        rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back disables the blur and posts the same MenuClickEvent that a type 0 or 1 tap
                // posts.
                blurView.setDisable(true);
                EventBus.getDefault().post(new MenuClickEvent());
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads with the stored type and session id, whatever the value of
                // loaded.
                loadMenu();
            }
        });
    }

    /**
     * loadFinished is cleared before the dialog is shown, so the polling handler keeps the dialog
     * up until a callback sets it again.
     */
    private void loadMenu() {
        loadFinished = false;
        showLoading();
        HttpCallbackBase.requestCategoryMenu(getActivity(), type, sessionId, this);
    }

    /**
     * Same 500 ms polling as the other fragment, ended by loadFinished, which loadMenu clears and
     * each response or failure sets. Any exception, including one before delayHandler exists, ends
     * the method silently.
     */
    private void showLoading() {
        try {
            if (null == loadingDialog) {
                LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(getActivity())
                        .setMessage(getString(R.string.loading))
                        .c(true)
                        .b(false);
                loadingDialog = loadBuilder.create();
                // 每 500ms 检查一次，加载结束后关闭对话框
                delayHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (loadFinished) {
                            loadingDialog.dismiss();
                        } else {
                            delayHandler.sendEmptyMessageDelayed(0, 500);
                        }
                    }
                };
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingDialog.show();
            }
            delayHandler.sendEmptyMessageDelayed(0, 500);
        } catch (Exception e) {
        }
    }


    private Handler delayHandler;
    private boolean loadFinished = false;

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity, and then
     * nothing starts. NEW_TASK allows starting from a non-activity context, and the extra carries
     * this app's own package name.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * Set to true by the first response of any command and never reset, so afterwards
     * switchCategory no longer loads.
     */
    private Boolean loaded = false;

    /**
     * Any response ends the dialog polling and the spinner, but only command 5 is handled: the
     * refresh layout is hidden and a non-empty list replaces the adapter's categories. A null
     * wrapper or an empty list leaves the previous menu in place.
     */
    @Override
    public void onResponse(int cmdId, Object obj) {
        loaded = true;
        loadFinished = true;
        refreshLayout.setRefreshing(false);
        if (cmdId == 5) {
            refreshLayout.setVisibility(View.GONE);
            OsCategoryMenuWrapper wrapper = (OsCategoryMenuWrapper) obj;
            if (wrapper == null) {
                return;
            }
            List<OsCategoryMenu> categoryMenuList = wrapper.getMenuList();
            if (categoryMenuList == null || categoryMenuList.size() <= 0) {
                return;
            }

            menuAdapter.setCategories(categoryMenuList);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes the refresh layout visible so a swipe can call loadMenu again. loaded is left
     * unchanged, so switchCategory can still start a load.
     */
    @Override
    public void onFailure(int cmdId, String error) {
        refreshLayout.setRefreshing(false);
        loadFinished = true;
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        batteryListener.release();
        // Removing pending messages ends the 500 ms repost chain before the dialog is closed.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            loadingDialog.dismiss();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollEvent scEvent) {
        // Only type-3 events act here: the title bar and header switch state, then the list
        // scrolls 80 px down for direction 1 and 80 px up otherwise.
        if (scEvent.getType() == 3) {
            if (titleBar != null){
                titleBar.setGreenColor(true);
            }
            if (headerView != null){
                headerView.setIsEncoder(true);

            }
            if (scEvent.getDirection() == 1) {
                recyclerView.smoothScrollBy(0, 80);
            }

            else {
                recyclerView.smoothScrollBy(0, -80);
            }
        }
    }



    @Override
    public void onPowerConnected() {
        if (statusImage != null) {
            statusImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPowerDisconnected() {
        if (statusImage != null) {
            statusImage.setVisibility(View.GONE);
        }
    }

}
