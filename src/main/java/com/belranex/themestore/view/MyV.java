/*
 * Keeps a running scroll total for a list and hands it to the ScrollWapper base as the thumb's
 * position. setTotalHeight sets the movable range, and resetScroll starts the total again from the
 * top.
 */
package com.belranex.themestore.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The list's scroll indicator: the list's summed scroll moves the thumb of the ScrollWapper.
 */
public class MyV extends ScrollWapper {
    public int count;
    public int scrolled;

    public MyV(Context context) {
        super(context);
    }

    public MyV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * activity is a field inherited from ScrollWapper.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalHeight(int totalHeight) {
        setCanMoveHeight(totalHeight);
    }

    public void setMYscroll(int dy) {
        // The total is clamped at zero, so scrolling up past the top cannot make it negative: from
        // 30, a dy of -50 gives 0, not -20.
        scrolled = Math.max(0, scrolled + dy);
        setMove(scrolled);
    }

    public void resetScroll() {
        // The stored total is cleared as well as the thumb, so the next delta counts from the top
        // again.
        scrolled = 0;
        setMove(0);
    }
}
