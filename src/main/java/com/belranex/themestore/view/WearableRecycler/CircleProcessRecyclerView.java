/*
 * Draws a scroll-position arc on a vertical RecyclerView while the user drags. A move touch sets
 * the scrolling flag. Lifting or cancelling schedules hideRunnable two seconds later to clear the
 * flag. The scroll listener adds every vertical pixel scrolled into scrollOffset. onDraw turns
 * scrollOffset, the view height and the first visible row's height into angles inside a fixed
 * 90-degree track on the right side of the view.
 */
package com.belranex.themestore.view.WearableRecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CircleProcessRecyclerView extends RecyclerView {
    public LinearLayoutManager layoutManager;
    public Paint                      backgroundPaint;
    public Paint                      progressPaint;
    public Paint                      clearPaint;
    public RectF                      arcRect;
    public int                        itemHeight   = 0;
    /**
     * Stroke width in pixels for both arc paints; it is read only inside initPaints, so changing
     * it afterwards leaves the paints unchanged.
     */
    public float                      strokeWidth  = 15;
    /**
     * Sum of every dy passed to onScrolled, that is, the pixels scrolled down since the listener
     * was attached; nothing resets it.
     */
    public int                        scrollOffset = 0;
    public boolean                    scrolling    = false;
    public boolean                    processEnabled = true;
    public int visibleCount = 0;
    //2秒后消失
    public Handler                    handler      = new Handler();
    /**
     * Hides the arc on the next draw; it is posted only from ACTION_UP and ACTION_CANCEL.
     */
    public Runnable                   hideRunnable = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            invalidate();
        }
    };

    public CircleProcessRecyclerView(Context context) {
        this(context, null);
    }


    public CircleProcessRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircleProcessRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        arcRect = new RectF();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.rgb(8,38,16));
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.rgb(51,255,111));
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // This second call replaces the CLEAR mode, so clearPaint paints transparent pixels in SRC
        // mode, which still erases whatever lies beneath.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        clearPaint.setColor(Color.TRANSPARENT);

        // Registering during construction makes scrollOffset count from the list's initial
        // position.
        addOnScrollListener(scrollListener);
    }

    public OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset += dy;
        }
    };

    public void setPaintProcessEnable(boolean enable){
        processEnabled = enable;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);

        // The cast accepts only a LinearLayoutManager or null; onDraw relies on it to find the
        // visible positions.
        if (layoutManager != layout) {
            layoutManager = (LinearLayoutManager) layout;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        final int action = e.getAction();

        if (action == MotionEvent.ACTION_MOVE) {
            scrolling = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Removing any pending hide first means each lift restarts the two-second countdown
            // instead of queuing several hides.
            handler.removeCallbacks(hideRunnable);
            //2 秒后隐藏掉
            handler.postDelayed(hideRunnable, 2000);
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outside a drag, or when disabled, the canvas is wiped so an arc from an earlier frame
        // does not stay visible.
        if (!scrolling||!processEnabled) {
            canvas.drawPaint(clearPaint);
            return;
        }

        int arcRadius = 0;
        float sweepAngle = 0, offsetAngle = 0;

        final int width = getWidth();
        final int height = getHeight();
        // Used as the diameter of the arc's box: a 400x400 view gives 360, a square inset 20
        // pixels on each side.
        arcRadius = Math.max(width, height) - 40;

        final int itemCount = getAdapter().getItemCount();
        final int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        if(visibleCount == 0){
            visibleCount = lastVisiblePosition - firstVisiblePosition;
        }
        View firstchildView = layoutManager.findViewByPosition(firstVisiblePosition);
        if (firstchildView != null) {
            // Every row is assumed to be as tall as the first visible one; the last measured
            // height is kept when that view is missing.
            itemHeight = firstchildView.getHeight();
        }

        Log.e("CircleProcessView", "------mItemHeight="+itemHeight+", width = "+width+",height="+height);

        int totalHeight = itemHeight * getAdapter().getItemCount();
        // integer division; skipped when the list has no measurable height
        sweepAngle = totalHeight != 0 ? height * 90 / totalHeight : 0;
        if (totalHeight != 0) {
            // With those numbers, scrollOffset 1000 gives 45 degrees, so the thumb runs 0..18; at
            // full scroll (1600) it ends exactly at +45.
            offsetAngle = scrollOffset * 90.0F / totalHeight;
        } else {
            // Fallback when no row height is known yet: the first visible position is spread over
            // the same 90 degrees.
            offsetAngle = firstVisiblePosition * 90.0F / itemCount;
        }


        arcRect.left = (width - arcRadius) / 2;
        arcRect.top = (height - arcRadius) / 2;
        arcRect.right = (width + arcRadius) / 2;
        arcRect.bottom = (height + arcRadius) / 2;

        // Track from -45 sweeping 90 degrees covers the right-hand quarter, since Canvas angles
        // start at three o'clock and grow clockwise.
        canvas.drawArc(arcRect, -45, 90, false, backgroundPaint);
        Log.d("CircleProcessView", "-------sweepAngle=" + sweepAngle + ",offsetAngle=" + offsetAngle);
        canvas.drawArc(arcRect, -45 + offsetAngle, sweepAngle, false, progressPaint);
    }
}
