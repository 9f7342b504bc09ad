/*
 * Keeps a swipe-back flag that starts as true and that setSwipeBackEnable changes.
 */
package com.belranex.themestore.swipeback;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity whose swipe-to-go-back gesture can be turned off.
 */
public class SwipeBackActivity extends AppCompatActivity {
    public boolean swipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
