package com.jx.knobencoder;

import android.view.KeyEvent;
import android.view.View;

/**
 * Stand-in for the watch's rotary knob encoder, written from the calls in BaseActivity2,
 * BaseActivityNoSwip and V3CategoryThemeActivity. A knob turn arrives as a DPAD key: each ACTION_DOWN
 * of KEYCODE_DPAD_DOWN gives one dispatchEvent with direction 1, of KEYCODE_DPAD_UP one with
 * direction 2. Other keys are ignored. The lifecycle calls do nothing; onDestroy drops the listener
 * and the scroll view.
 */
public class KnobEventEncoder {

    public static final int DIRECTION_DOWN = 1;
    public static final int DIRECTION_UP = 2;

    private View scrollView;
    private KnobEventListener eventListener;

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        eventListener = null;
        scrollView = null;
    }

    /** Kept for the caller's sake; scrolling is left to the listener. */
    public void setScrollView(View view) {
        this.scrollView = view;
    }

    public void setEventListener(KnobEventListener listener) {
        this.eventListener = listener;
    }

    /** The encoder type; this stand-in is always type 0. */
    public int getType() {
        return 0;
    }

    /** Returns true when the event was a knob key (consumed), false otherwise. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int direction;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            direction = DIRECTION_DOWN;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            direction = DIRECTION_UP;
        } else {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && eventListener != null) {
            eventListener.dispatchEvent(direction, event.getEventTime(), new float[0]);
        }
        return true;
    }

    public interface KnobEventListener {
        /** direction 1 is down; any other value is up. */
        void dispatchEvent(int direction, long timestamp, float[] data);

        void onScrollEvent(int type);

        void overScrollEvent(int direction, float data);
    }
}
