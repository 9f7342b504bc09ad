package com.jx.knobencoder.helper;

import android.app.Activity;

import com.jx.knobencoder.KnobEventEncoder;

/** Stand-in for the knob library's factory: one new KnobEventEncoder per call (the activity is not needed). */
public class KnobEventEncoderHelper {

    private KnobEventEncoderHelper() {
    }

    public static KnobEventEncoder getEncoder(Activity activity) {
        return new KnobEventEncoder();
    }
}
