/*
 * Serves as the footer for SwipeMenuRecyclerView's load-more mechanism. The list calls the
 * LoadMoreView callbacks, and each callback chooses which of the spinner and tip text are visible
 * and what the tip says. onWaitToLoadMore stores the list's LoadMoreListener, and a tap on the
 * footer calls it to start loading. Only the one-argument constructor inflates the layout and sets
 * loadingView and tipView, which every callback uses.
 */
package com.belranex.themestore.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.belranex.themestore.R;

public class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

    public LoadingView loadingView;
    public TextView tipView;

    /**
     * Set by onWaitToLoadMore and null before that, so a tap before then does nothing.
     */
    public SwipeMenuRecyclerView.LoadMoreListener loadMoreListener;

    public DefineLoadMoreView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER);
        // Hidden until the list reports a load state.
        this.setVisibility(GONE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Minimum height is 60dp converted to pixels and rounded; at density 2.625, 157.5 + 0.5
        // truncates to 158.
        this.setMinimumHeight((int) (60 * metrics.density + 0.5));
        LinearLayout.inflate(getContext(), R.layout.include_load_more, this);
        this.loadingView = findViewById(R.id.load_more_loading_view);
        this.tipView = findViewById(R.id.load_more_tv_tip);
        int colorOne = ContextCompat.getColor(getContext(), R.color.load_blue);
        int colorTwo = ContextCompat.getColor(getContext(), R.color.load_red);
        int colorThree = ContextCompat.getColor(getContext(), R.color.load_sky_blue);
        this.loadingView.setCircleColors(colorOne, colorTwo, colorThree);
        this.setOnClickListener(this);
    }

    public DefineLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineLoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLoading() {
        this.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        tipView.setVisibility(VISIBLE);
        tipView.setText(R.string.listview_loading);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        if (!hasMore) {
            this.setVisibility(VISIBLE);
            if (dataEmpty) {
                loadingView.setVisibility(GONE);
                tipView.setVisibility(VISIBLE);
                tipView.setText(R.string.listview_load_finish);
            } else {
                loadingView.setVisibility(GONE);
                tipView.setVisibility(VISIBLE);
                tipView.setText(R.string.listview_load_no_more);
            }
        } else {
            this.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        this.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        tipView.setVisibility(VISIBLE);
        tipView.setText(R.string.listview_load_more);
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        this.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        tipView.setVisibility(VISIBLE);
        // A null or empty error message falls back to the generic load-error string.
        tipView.setText(TextUtils.isEmpty(errorMessage) ? this.getContext().getString(R.string.listview_load_error) : errorMessage);
    }

    @Override
    public void onClick(View v) {
        if (this.loadMoreListener != null) {
            this.loadMoreListener.onLoadMore();
        }
    }
}
