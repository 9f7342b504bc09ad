/*
 * Forces a fresh blur: invalidating schedules a draw, and the pre-draw pass of ShapeBlurView then
 * copies what lies behind it again.
 */
package com.belranex.themestore.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belranex.themestore.view.blurview.ShapeBlurView;

/**
 * A blurred background that redraws what lies behind it on refresh.
 */
public class BlurBGImageView extends ShapeBlurView {

    public BlurBGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        invalidate();
    }
}
