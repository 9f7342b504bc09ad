/*
 * A vertical LinearLayoutManager that shrinks items as they move past the visible area. Both
 * layout and every vertical scroll go through scrollAndScale. It lets the superclass move the
 * views, then sets each child's scale and translation from how far its decorated edge lies past
 * the top, or past the layout height plus extraHeight. In horizontal orientation it does no
 * scaling and reports no vertical scroll.
 */
package com.belranex.themestore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belranex.themestore.R;

public class ScaleLayoutManager extends LinearLayoutManager {

    /**
     * Off by default, so only items past the bottom shrink.
     */
    public boolean scaleTopEnabled = false;  // 顶部Item是否有缩放效果

    public int extraHeight = 0;   // 在布局高度之外额外计入的高度

    public ScaleLayoutManager(Context context) {
        super(context);
        // Only this constructor adds the full_size dimension; the attribute constructor leaves
        // extraHeight at 0.
        this.extraHeight = (int) context.getResources().getDimension(R.dimen.full_size);
    }

    public ScaleLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setExtraHeight(int extraHeight) {
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);   //先由父类完成布局
        // A zero-distance pass applies the scaling to freshly laid-out children without scrolling
        // them.
        scrollAndScale(0, recycler, state);
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollAndScale(dy, recycler, state);
    }

    /**
     * 滚动item，同时支持缩放效果
     *
     * @return 实际滚动的距离
     */
    public final int scrollAndScale(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            float realHeight = getHeight() + extraHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childTop = getDecoratedTop(child);
                float childBottom = getDecoratedBottom(child);
                float ratio = 0;
                if (childTop < 0 && scaleTopEnabled) {
                    // Uncapped: a top of -250 with a realHeight of 1000 gives ratio 0.25, scale
                    // 0.75, and a downward shift of 0.125 of the child's height.
                    ratio = Math.abs(childTop / realHeight);
                    child.setTranslationY(ratio * child.getMeasuredHeight() / 2); //往下平移一半，因为在顶部缩放时，scale是以中心点位点进行缩放，所以中心向下平移一半
                } else if (childBottom > realHeight) {  //底部缩放
                    // An overflow of 100 past a realHeight of 1000 gives ratio 0.1 and scale 0.9;
                    // the cap keeps the scale at 0.8 or more.
                    ratio = Math.abs((childBottom - realHeight) / realHeight);
                    if (ratio > 0.2f) {
                        ratio = 0.2f;
                    }
                    child.setTranslationY(-ratio * child.getMeasuredHeight() / 2);
                } else {
                    // Recycled views may keep old transforms, so in-range children are reset;
                    // ratio 0 also restores scale 1.
                    child.setTranslationY(0);
                }
                child.setScaleX(1 - ratio);
                child.setScaleY(1 - ratio);
            }
            return scrolled;
        }
        return 0;
    }
}
