/*
 * Extends LinearLayoutManager so that, after every layout pass and every vertical scroll, each
 * child is narrowed horizontally by its distance from the list's vertical center and given an
 * alpha from its top position. onLayoutChildren and scrollVerticallyBy both route through
 * scaleChildren, which performs the real scroll first and then adjusts the children still
 * attached.
 */
package com.belranex.themestore.view.customviewlibrary.recyclerscale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends LinearLayoutManager {

    /**
     * Largest horizontal shrink: a child centered half the list height or more away from the
     * middle gets scaleX 1 - 0.25 = 0.75.
     */
    public float scaleReduction = 0.25f;

    public ScaleLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A zero-distance scroll applies the scaling pass to freshly laid-out children.
        scaleChildren(0, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scaleChildren(dy, recycler, state);
    }

    public final int scaleChildren(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == RecyclerView.VERTICAL) {                                          //垂直方向
            // Scaling happens after the scroll so child positions are final; the distance actually
            // scrolled is passed back to RecyclerView.
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);                         //1、先滚动
            float midpoint = getHeight() / 2.f;                                                   //2、计算该典型View（中点）的百分比属性
            float d0 = 0.f;
            float d1 = midpoint;
            float s0 = 1.f;
            float s1 = 1.f - scaleReduction;
            for (int i = 0; i < getChildCount(); i++) {                                           //3、遍历children，设置View的缩放属性
                View child = getChildAt(i);                                                       //计算child偏离中心值的百分比  d
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));                       //获取scale值
                // Linear interpolation: with height 1000 the midpoint is 500, so a child centered
                // at 250 gets 1 - 0.25 * 250 / 500 = 0.875.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);                              //设置缩放属性
                child.setScaleX(scale);
                // Top divided by child height plus 1: a child 200 px tall with top -100 gets alpha
                // 0.5, and any child with top at or below 0 gets 1 or more.
                float y = getDecoratedTop(child) * 1.0F / child.getMeasuredHeight();
                float value = (y + 1.0F);
                float alphaAnim = value;
                child.setAlpha(alphaAnim);
            }
            return scrolled;
        } else {
            // Horizontal lists get no scaling, and this method reports no distance scrolled.
            return 0;
        }
    }
}
