/*
 * A custom scroll indicator made of a track (tipLayout) that holds a thumb, inflated from a layout
 * on construction. setCanMoveHeight must first be given the total content height; it sizes the
 * thumb and sets scrollRange. setMove then places the thumb by top margin in proportion to the
 * scroll position. Each setMove shows the track and schedules a Timer to hide it one second later,
 * which needs activity set so the hide can reach the UI thread.
 */
package com.belranex.themestore.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belranex.themestore.R;
import com.belranex.themestore.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollWapper extends LinearLayout {
    public float trackHeight = 40;
    public float thumbHeight = 20;
    public View thumbView;
    public LinearLayout tipLayout;
    /**
     * Content height beyond the screen height; stays 0 until setCanMoveHeight sees content taller
     * than the screen.
     */
    public int scrollRange = 0;
    public Boolean canMove = false;
    /**
     * Must be set by the caller for the track to auto-hide.
     */
    public Activity activity;

    public ScrollWapper(Context context) {
        super(context);
        initView();
    }

    public ScrollWapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollWapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void  initView(){
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.layout_scrollwapper,this,true);

        tipLayout=findViewById(R.id.idx_tip);
        thumbView = findViewById(R.id.idx_thumb);

        tipLayout.setVisibility(GONE);
        // Replaces the default of 40; tipLayout below is given this same height.
        trackHeight = getResources().getDimension(R.dimen.layout_scase_half);

        ViewGroup.LayoutParams layoutParams = tipLayout.getLayoutParams();
        layoutParams.height = (int)trackHeight;
        layoutParams.width = (int)getResources().getDimension(R.dimen.x50);
        tipLayout.setLayoutParams(layoutParams);

    }

    public void setCanMoveHeight(int scrollDis){
        int winHeight = ScreenUtil.getScreenHeight(getContext());
        if(scrollDis - winHeight >0){
            canMove = true;
            scrollRange = scrollDis - winHeight;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)thumbView.getLayoutParams();
            // Integer percentage of the content that fits on screen: a screen of 2000 and content
            // of 5000 give 40, so a 300 px track gets a 120 px thumb.
            float dis = ScreenUtil.getScreenHeight(getContext())*100/scrollDis;
            thumbHeight = (int)(trackHeight*dis/100);
            layoutParams.height = (int)thumbHeight;
            int thumbWidth = (int)getResources().getDimension(R.dimen.x50);
            layoutParams.width = thumbWidth;

            // The thumb is never shorter than it is wide.
            if(layoutParams.height < thumbWidth){
                layoutParams.height = thumbWidth;
                thumbHeight = thumbWidth;
            }
            thumbView.setLayoutParams(layoutParams);

            tipLayout.setVisibility(GONE);
        }else{
            canMove = false;
            tipLayout.setVisibility(GONE);
        }
    }

    public void setIsEncoder(Boolean isEncoder){
        if(isEncoder){
            tipLayout.setBackgroundResource(R.drawable.idx_tip_100m);
            thumbView.setBackgroundResource(R.drawable.idx_thumb_100m);
        }else{
            tipLayout.setBackgroundResource(R.drawable.idx_tip_100);
            thumbView.setBackgroundResource(R.drawable.idx_thumb_100);
        }
    }

    public void setMove(int curPos){
        // Guards the division below while no scrollable range has been set.
        if(scrollRange == 0) return;
        this.setVisibility(VISIBLE);
        // A scroll of 1500 in a 3000 range gives 50; with a 300 track and a 120 thumb, the thumb's
        // top margin becomes 90.
        int move = curPos*100/scrollRange;
        move = move>100?100:move;
        float trackMoveHeight = (trackHeight-thumbHeight)*move/100;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)thumbView.getLayoutParams();
        layoutParams.topMargin = (int)trackMoveHeight;
        thumbView.setLayoutParams(layoutParams);
        // The thumb still moves when canMove is false, but the track is only shown when the
        // content outscrolls the screen.
        if(canMove){
            // Cancelling the previous timer makes the track hide one second after the last move,
            // not the first.
            if(hideTimer != null){
                hideTimer.cancel();
            }
            final Timer timer = hideTimer = new Timer();
            tipLayout.setVisibility(VISIBLE);
            // 1秒后隐藏提示条
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's own thread, so the hide is posted to the
                    // UI thread; without a live activity the track stays visible.
                    if( activity != null && !activity.isFinishing()){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tipLayout.setVisibility(GONE);
                            }
                        });
                    }
                    // Ends this one-shot timer's thread, not a newer one in hideTimer.
                    timer.cancel();
                }
            }, 1000);
        }
    }
    public Timer hideTimer;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending hide task from running after the view leaves the window.
        if(hideTimer != null){
            hideTimer.cancel();
        }
    }
}
