package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the swipe-menu RecyclerView, load-more part only, written from the callers
 * (V3CategoryThemeActivity, ThemeBuyInfoFragment, DefineLoadMoreView). After useDefaultLoadMore, a
 * scroll that leaves the last item visible (LinearLayoutManager) calls onLoadMore once. The next call
 * waits for loadMoreFinish; once it reports hasMore false there are no more calls. More is expected
 * until told otherwise. No footer view is added.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean hasMore = true;
    private LoadMoreListener loadMoreListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /** Turns load-more on. */
    public void useDefaultLoadMore() {
        loadMoreEnabled = true;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Ends a load: records whether more can come and allows the next onLoadMore. */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        this.hasMore = hasMore;
        this.loading = false;
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loading || !hasMore || loadMoreListener == null) {
            return;
        }
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** A footer that shows the load-more state. */
    public interface LoadMoreView {
        void onLoading();

        void onLoadFinish(boolean dataEmpty, boolean hasMore);

        void onWaitToLoadMore(LoadMoreListener loadMoreListener);

        void onLoadError(int errorCode, String errorMessage);
    }
}
