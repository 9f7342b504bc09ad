/*
 * Shows a pull-to-refresh list of plugin records fetched through
 * HttpCallbackBase.requestPluginPage, with a blocking loading dialog and a header view whose
 * height and item count follow the list. onCreateView inflates one of two layouts, wires views and
 * listeners, and starts the first request. It then registers for battery callbacks and EventBus
 * ScrollEvents. onResponse either hands the first non-empty page to updateList or appends to the
 * existing list and calls onPageLoaded, while onFailure swaps the list for the error layout. The
 * flags refreshing and hasLoaded are shared by the request, the dialog's polling handler and both
 * callbacks.
 */
package com.belranex.themestore.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tu.loadingdialog.LoadingDailog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.belranex.themestore.App;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.ui.V3OsPluginAdapter;
import com.belranex.themestore.entity.OsPluginData;
import com.belranex.themestore.entity.OsPluginPage;
import com.belranex.themestore.entity.OsPluginWrapper;
import com.belranex.themestore.event.ToMarkDetailEvent;
import com.belranex.themestore.http.HttpCallbackBase;
import com.belranex.themestore.http.ResponseListener;
import com.belranex.themestore.util.BatteryListener;
import com.belranex.themestore.util.DensityUtils;
import com.belranex.themestore.util.NetworkUtil;
import com.belranex.themestore.view.BarView;
import com.belranex.themestore.view.MyV;
import com.belranex.themestore.view.RecyclerViewNoBugLinearLayoutManager;
import com.belranex.themestore.view.blurview.ShapeBlurView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.BackEvent;
import events.ScrollEvent;

public class ThemeBuyInfoFragment extends BaseFragment implements ResponseListener, BatteryListener.BatteryCallback {

    private View rootView;
    private LoadingDailog loadingDialog;
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private ShapeBlurView blurView;
    private ImageView statusImage;
    private BatteryListener batteryListener;

    private V3OsPluginAdapter adapter;
    /**
     * Null until the first non-empty page arrives; that page's list object becomes pluginList,
     * later pages are added to it with addAll, and a refresh clears it instead of replacing it.
     */
    private List<OsPluginData> pluginList = null;
    private OsPluginPage page = null;
    private int type = 0;
    private LinearLayout errorLayout;
    /**
     * Cleared by requestData and set by onFailure or a method-12 response; the dialog's polling
     * handler dismisses the dialog once it reads true.
     */
    private boolean hasLoaded = false;
    private Handler delayHandler;
    /**
     * When true, the next method-12 response empties pluginList before adding its data. It starts
     * true, is set again by requestData and the swipe listener, and only onFailure sets it back to
     * false.
     */
    private boolean refreshing = true;
    private MyV headerView;
    private BarView titleBar;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A system setting read with default 0; the value 1 picks the alternate layout and any
        // other value picks the default one.
        int screenType = Settings.System.getInt(getActivity().getContentResolver(), "settings.ro.screen.type", 0);
        if (screenType == 1) {
            rootView = inflater.inflate(R.layout.fragment_os_buy_info2, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_os_buy_info, container, false);
        }
        // Read once per view creation and passed to every plugin-page request.
        type = App.getInstance().getType();
        initViews();
        setupExtras();
        initListeners();
        requestData();
        // requestData has already shown the dialog; this also shows the swipe spinner until
        // onFailure or a method-12 response turns it off.
        setRefreshing(true);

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
        // The guard matters because EventBus throws if the same subscriber is registered twice,
        // which a second onCreateView would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews() {
        blurView = rootView.findViewById(R.id.my_main_blur_view);
        refreshLayout = rootView.findViewById(R.id.theme_refresh_layout);
        recyclerView = rootView.findViewById(R.id.theme_record_recycler_view);
        statusImage = rootView.findViewById(R.id.img_status);
        titleBar = rootView.findViewById(R.id.my_title_bar);
        errorLayout = rootView.findViewById(R.id.error_layout);
        headerView = rootView.findViewById(R.id.header_view);
        // headerView and titleBar are looked up by id and may be missing from a layout, so every
        // use of them is null-checked.
        if (headerView != null) {
            headerView.setActivity(getActivity());
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the reload as a refresh, so the next response empties pluginList before
                // adding the new data instead of extending it.
                refreshing = true;
                reload();
            }
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        adapter = new V3OsPluginAdapter(getContext(), getActivity());
        recyclerView.setAdapter(adapter);
        if (titleBar != null) {
            titleBar.setView(recyclerView);
        }

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_recycler_view, null);
        adapter.setHeaderView(headView);

        // position indexes the list the adapter passes in, and the chosen item goes out as a
        // ToMarkDetailEvent through openMarkDetail.
        adapter.setProgressClickListener(new V3OsPluginAdapter.OnProgressClickListener() {
            @Override
            public void onProgressClick(View v, List<OsPluginData> dataList, int position) {
                OsPluginData data = dataList.get(position);
                openMarkDetail(data);
            }
        });


        setTitle("购买记录");
    }

    private void setupExtras() {
    }

    private void initListeners() {

        // Tapping the blur view scrolls the list back to the first item.
        blurView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
        );
        // Any touch puts the header and title bar back into the normal state that type-5
        // ScrollEvents switch off; returning false leaves the touch to the list's own scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (headerView != null) {
                    headerView.setIsEncoder(false);
                }
                if (titleBar != null){
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.setGreenColor(false);
                }

                return false;
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (headerView != null) {
                    // Each vertical scroll delta is passed on, so the header can track how far the
                    // list has moved.
                    headerView.setMYscroll(dy);

                }
            }
        });

        rootView.findViewById(R.id.back_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new BackEvent());
                    }
                }
        );
    }

    /**
     * Used for the first non-empty page. It binds the list to the adapter and ends load-more,
     * passing true as the empty flag when dataList is null or empty and true as the more flag when
     * the page number is non-zero. It then sizes the header. It returns early when the fragment is
     * detached.
     */
    public void updateList(List<OsPluginData> dataList, OsPluginPage page) {
        if (getActivity() == null) {
            return;
        }
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreFinish((dataList == null || dataList.isEmpty()), page.getPageNum() != 0);
        // The estimated height is the glow dimension plus 116 dp per item; with 10 items that is
        // glow + 10 × dip2px(116).
        int totalY = 0;
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            totalY += (int) this.getResources().getDimension(R.dimen.overscroll_glow_size) ;
            totalY += dataList.size() * DensityUtils.dip2px(getContext(), 88 + 28);
            if (headerView != null){
                headerView.setTotalHeight(totalY);
                headerView.setCount(adapter.getData().size());
                headerView.invalidate();
            }
        }

    }

    /**
     * Used when a page brings no data or is appended to pluginList; a null page counts as having
     * more. Its height estimate uses the card-width and layout-width dimensions per item. For
     * example, with 3 items, dimensions of 100 and 20 px and a 12 px glow, the height is 3 × 120 +
     * 12 = 372.
     */
    public void onPageLoaded(OsPluginPage page) {
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreFinish(false, (page == null || page.getPageNum() != 0));
        int totalY = 0;
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            totalY += (int)(adapter.getData().size() *
                    (this.getResources().getDimension(R.dimen.item_card_view_width) +
                            this.getResources().getDimension(R.dimen.item_layout_width)));
            totalY +=  this.getResources().getDimension(R.dimen.overscroll_glow_size) ;
            if (headerView != null){
                headerView.setTotalHeight(totalY);
                headerView.setCount(adapter.getData().size());
                headerView.invalidate();
            }
        }

    }


    private void setTitle(String title) {
    }


    /**
     * hasLoaded is cleared before the request, so the polling handler keeps the dialog up until
     * one of the callbacks sets it.
     */
    public void requestData() {
        refreshing = true;
        showLoading();
        hasLoaded = false;
        HttpCallbackBase.requestPluginPage(getContext(), type, this);
    }


    /**
     * Builds the dialog and its handler on the first call only. The handler reposts itself every
     * 500 ms until hasLoaded is true, then dismisses the dialog. Each call shows the dialog unless
     * the activity is finishing and starts one more check chain.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(getContext())
                    .setMessage(getString(R.string.loading))
                    .c(true)
                    .b(false);
            loadingDialog = loadBuilder.create();
            // 每 500ms 检查一次，加载结束后关闭对话框
            delayHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (hasLoaded) {
                        loadingDialog.dismiss();
                    } else {
                        delayHandler.sendEmptyMessageDelayed(0, 500);
                    }
                }
            };
        }

        if (!getActivity().isFinishing()) {
            loadingDialog.show();
        }
        delayHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Every callback hides the error layout, but only method 12 is handled. With refreshing set,
     * the list is emptied first. Empty or null data then goes to onPageLoaded, the first data goes
     * to updateList, and later data is appended and then sent to onPageLoaded. After a swipe
     * refresh the emptied list is not null, so the new page goes through addAll and not
     * updateList.
     */
    @Override
    public void onResponse(int method, Object obj) {
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if (method == 12) {
            hasLoaded = true;
            if (refreshing) {
                // 清空数据
                if (pluginList != null) {
                    pluginList.clear();
                }
            }
            OsPluginWrapper itemList = (OsPluginWrapper) obj;
            if (itemList != null) {
                page = itemList.getPage();
                List<OsPluginData> dataList = itemList.getDataList();
                if (dataList == null || dataList.isEmpty()) {
                    onPageLoaded(page);
                } else {
                    // 加载成功
                    setTitle(dataList.get(0).getTitle());
                    if (pluginList == null) {
                        pluginList = dataList;
                        updateList(pluginList, page);
                    } else {
                        pluginList.addAll(dataList);
                        onPageLoaded(page);
                    }
                }
            }
            setRefreshing(false);
        }

    }

    /**
     * Shows the error layout in place of the list, and sets both flags so the dialog closes on its
     * next check and the next response will not empty the list.
     */
    @Override
    public void onFailure(int method, String error) {
        errorLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        hasLoaded = true;
        refreshing = false;
        setRefreshing(false);
    }

    public void setRefreshing(boolean refresh) {
        refreshLayout.setRefreshing(refresh);
    }

    public void reload() {
        requestData();
    }

    public void loadMore() {
        if (page != null) {
            page.getPageNum();
        }
    }

    public void openMarkDetail(OsPluginData data) {
        EventBus.getDefault().post(new ToMarkDetailEvent(data, data.getId()));
    }

    /**
     * Delivered on the main thread. Type-5 events switch the title bar and header to their
     * alternate state, then scroll the list 240 px down when the direction is 1 and 240 px up
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollEvent scEvent) {
        if (scEvent.getType() == 5) {
            if (titleBar != null){
                titleBar.setGreenColor(true);
            }
            if (headerView != null){
                headerView.setIsEncoder(true);
            }

            if (scEvent.getDirection() == 1) {
                recyclerView.smoothScrollBy(0, 80 * 3);
            } else {
                recyclerView.smoothScrollBy(0, -80 * 3);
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

    /**
     * Removing all pending messages stops the handler from reposting its 500 ms check after the
     * fragment is gone; the dialog is closed in the same step.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        batteryListener.release();
        EventBus.getDefault().unregister(this);
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            loadingDialog.dismiss();
        }
    }

}
