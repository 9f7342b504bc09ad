/*
 * Adds status-bar toggling, toasts callable from any thread and a purchase-check callback type on
 * top of BaseActivityNoSwip.
 */
package com.belranex.themestore.activity.base;

import android.view.WindowManager;
import android.widget.Toast;

import com.belranex.themestore.util.ThreadUtil;

/**
 * The screens' base: a status bar that can be shown or hidden, toasts from any thread, and the
 * listener of a purchase check.
 */
public abstract class BaseActivity extends BaseActivityNoSwip {

    /**
     * Hiding the bar sets FLAG_FULLSCREEN on this activity's window and showing it clears the
     * flag, so the change lasts only for this window.
     */
    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showToast(final String message) {
        // The toast goes through ThreadUtil.runOnUiThread, so a worker thread can call showToast
        // safely; the message is captured as a final value for the Runnable.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface CheckBuyListener {
        /** activate is 1 when the item is paid, 0 when not. */
        void onCheckResult(int activate, String buyItem);
    }
}
