/*
 * Gives full-screen activities a shared startup and lifecycle. onCreate removes the title, sets a
 * black background and 500 ms fade transitions, and makes the window full-screen. It also
 * configures the process-wide ImageLoader if no one has yet, prepares the LiBaoDialog, registers
 * the activity with App and creates a knob encoder. Pause, resume, destroy and every key event are
 * then passed to StatisticsAgent and the encoder, so subclasses overriding them must call super.
 */
package com.belranex.themestore.activity.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jx.knobencoder.KnobEventEncoder;
import com.jx.knobencoder.helper.KnobEventEncoderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belranex.themestore.App;
import com.belranex.themestore.huodong.LiBaoDialog;
import com.belranex.themestore.mvp.BaseView;
import com.belranex.themestore.util.ActivityHelper;
import com.belranex.themestore.util.LogUtil;
import com.belranex.themestore.view.CommomDialog;

import analytics.StatisticsAgent;

public abstract class BaseActivity2 extends AppCompatActivity implements BaseView {
    /**
     * Assigned by subclasses; onDestroy dismisses it if it is still showing.
     */
    public CommomDialog dialog;
    public LiBaoDialog liBaoDialog=null;
    /**
     * Assigned only in onCreate, yet onPause, onResume, onDestroy and dispatchKeyEvent use it
     * without a null check.
     */
    public KnobEventEncoder knobEncoder;

    /**
     * Window features must be requested before any content is added, so the no-title request runs
     * ahead of super.onCreate and any setContentView in a subclass.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LogUtil.log("BaseActivity onCreate() 111111" + getClass().getName());
        super.onCreate(savedInstanceState);
        Fade fade = new Fade();
        Slide slide= new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        fade.setDuration(500);
        Window window = getWindow();
        // The same fade is used when this activity first enters and when it returns after another
        // one closes.
        window.setEnterTransition(fade);
        window.setReenterTransition(fade);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActivityHelper.init(this);

        LogUtil.log("BaseActivity onCreate() " + getClass().getName());


        // ImageLoader is a singleton for the whole process and takes one configuration, so only
        // the first activity created sets memory-and-disk caching as the default.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions imageoptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                    .Builder(this)
                    .defaultDisplayImageOptions((imageoptions))
                    .build();
            ImageLoader.getInstance().init(config);
        }
        if(liBaoDialog==null) {
            liBaoDialog = new LiBaoDialog(this);
        }
        App.getInstance().addActivity(this);
        knobEncoder= KnobEventEncoderHelper.getEncoder(this);
        knobEncoder.onCreate();

        LogUtil.log("BaseActivity onCreate() end");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when its activity is destroyed leaks that activity's window,
        // hence the dismissals here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (liBaoDialog != null && liBaoDialog.isShowing()) {
            liBaoDialog.dismiss();
            // The field is cleared only when the dialog was showing at this point.
            liBaoDialog=null;
        }

        LogUtil.log("onDestroy() " + getClass().getName());

        knobEncoder.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsAgent.onPause(this);
        knobEncoder.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
        knobEncoder.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The encoder sees every key first. Its result is ignored, so the event always goes on to
        // normal dispatch as well.
        knobEncoder.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
