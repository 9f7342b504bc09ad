/*
 * Runs one plugin's detail panel through a load cycle. bindData shows a loading dialog, starts a
 * 500 ms poll and sends request 7. onResponse or onFailure then sets loadComplete on the UI
 * thread, and the poll closes the dialog when it sees that. The fragment registers itself on the
 * default EventBus in onCreateView and unregisters in onDestroy, which is how ScrollEvent reaches
 * it. bindData needs the view and the activity to exist already, because it uses getActivity and
 * the reply writes into the views.
 */
package com.belranex.themestore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tu.loadingdialog.LoadingDailog;
import com.belranex.themestore.App;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.PreviewImageActivity;
import com.belranex.themestore.entity.OsPluginData;
import com.belranex.themestore.http.HttpCallbackBase;
import com.belranex.themestore.http.ResponseListener;
import com.bumptech.glide.Glide;

import events.DetailCloseEvent;
import events.ScrollEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The detail panel: asks the plugin's info (method 7) behind a loading dialog and shows its
 * name, title and preview picture. A tap on the preview opens it full screen; back posts
 * DetailCloseEvent; a knob turn while shown (ScrollEvent type 2) scrolls it.
 */
public class MarketDetailFragment extends BaseFragment implements ResponseListener {
    public View rootView;
    public ScrollView scrollView;
    public TextView nameView;
    public TextView titleView;
    public ImageView previewView;
    public OsPluginData plugin;
    public int type;
    /**
     * Set through setShown; knob scroll events are ignored while this is false.
     */
    public boolean shown;
    /**
     * True whenever no request is outstanding. bindData clears it and either reply sets it again,
     * which is the signal that ends DismissHandler's polling.
     */
    public boolean loadComplete = true;
    /**
     * Built on the first bindData and reused by every later bind.
     */
    public LoadingDailog loadingDialog;
    public DismissHandler dismissHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_market_detail, container, false);
        scrollView = rootView.findViewById(R.id.detail_scroll);
        nameView = rootView.findViewById(R.id.detail_name);
        titleView = rootView.findViewById(R.id.detail_title);
        previewView = rootView.findViewById(R.id.detail_preview);
        previewView.setOnClickListener(v -> openPreview());
        rootView.findViewById(R.id.detail_back).setOnClickListener(
                v -> EventBus.getDefault().post(new DetailCloseEvent()));
        // onCreateView can run more than once for the same instance, and EventBus throws if a
        // subscriber registers twice, so the check skips the second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    public void bindData(OsPluginData data, int type) {
        this.plugin = data;
        this.type = type;
        // The dialog and its handler are created together and only once, so a non-null dialog
        // means dismissHandler is set as well.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDailog.Builder(getActivity())
                    .setMessage(getString(R.string.loading))
                    .c(true)
                    .b(false)
                    .create();
            dismissHandler = new DismissHandler();
            dismissHandler.fragment = this;
        }
        loadComplete = false;
        // Showing a dialog on a finishing activity can fail with a window error, so the dialog is
        // not shown then; the poll below still starts.
        if (!getActivity().isFinishing()) {
            loadingDialog.show();
        }
        // Each bindData starts its own polling chain, so two quick binds leave two chains running
        // until loadComplete turns true.
        dismissHandler.sendEmptyMessageDelayed(0, 500L);
        HttpCallbackBase.getPluginInfo(getActivity(), App.getInstance().getUserId(), data.getId(), this);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public void onResponse(int method, Object response) {
        // Set before the method check, so any reply ends the dialog poll, even one for another
        // method or with a null body.
        loadComplete = true;
        if (method == 7 && response != null) {
            // Replaces the stub passed to bindData with the full entity, which gives openPreview
            // the imageUrl it needs.
            plugin = (OsPluginData) response;
            nameView.setText(plugin.getName());
            titleView.setText(plugin.getTitle());
            Glide.with(this).load(plugin.getImageUrl()).into(previewView);
        }
    }

    @Override
    public void onFailure(int method, String message) {
        // A failure also ends the dialog poll. The message is the exception's text, or the string
        // "null" when the exception had none.
        loadComplete = true;
        showToast(message);
    }

    public final void openPreview() {
        // Nothing opens until a reply carrying an image URL has arrived, because the stub from
        // bindData has no imageUrl.
        if (plugin == null || plugin.getImageUrl() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
        intent.putExtra("imageUrl", plugin.getImageUrl());
        // A URL ending in ".gif" is sent as isgif 1 and any other as 0. The check is
        // case-sensitive, so "a.GIF" gives 0.
        intent.putExtra("isgif", plugin.getImageUrl().endsWith(".gif") ? 1 : 0);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScrollEvent event) {
        // Direction 1 scrolls by +240 px and any other direction by -240 px; events of other
        // types, or events that arrive while the panel is hidden, are dropped.
        if (event.getType() == 2 && shown) {
            scrollView.smoothScrollBy(0, event.getDirection() == 1 ? 240 : -240);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so the subscription lasts until the fragment
        // itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A static nested class, so it reaches the fragment only through the fragment field that
     * bindData sets.
     */
    static class DismissHandler extends Handler {

        public MarketDetailFragment fragment;

        // polls every 500 ms until loading is done, then closes the dialog
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message reschedules itself, so the loop ends only when loadComplete is true.
            if (fragment.loadComplete)
                fragment.loadingDialog.dismiss();
            else
                fragment.dismissHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }
}
