/*
 * Gives touched views pressed feedback: on down they shrink to 97% and fade to 70% alpha, and on
 * up or cancel they restore, each over 50 ms.
 */
package com.belranex.themestore.view;

import android.view.MotionEvent;
import android.view.View;

public class ScaleTouechListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.97f).scaleY(0.97f).alpha(0.7f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                view.animate().scaleX(1f).scaleY(1f).alpha(1.0f).setDuration(50).start();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
