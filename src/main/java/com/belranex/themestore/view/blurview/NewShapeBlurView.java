/*
 * Exposes the blur's disabled flag and its source view as setters. Each one invalidates, so the
 * next pre-draw and draw pick up the change.
 */
package com.belranex.themestore.view.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blur view that can be switched off and told which view it blurs.
 */
public class NewShapeBlurView extends ShapeBlurView {

    public NewShapeBlurView(Context context) {
        super(context);
    }

    public NewShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisable(boolean disable) {
        disabled = disable;
        invalidate();
    }

    public void setDecorView(View decorView) {
        // Setting null makes the blur copy the window's root view again.
        this.decorView = decorView;
        invalidate();
    }
}
