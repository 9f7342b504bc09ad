package com.yanzhenjie.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading library's spinner view: draws three circles side by side in the colours
 * given to setCircleColors (grey until then). Usable from XML layouts.
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] colors = {Color.GRAY, Color.GRAY, Color.GRAY};

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColors(int one, int two, int three) {
        colors[0] = one;
        colors[1] = two;
        colors[2] = three;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width / 6f, height / 2f);
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f - 2 * radius;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(cx + i * 2 * radius, cy, radius * 0.8f, paint);
        }
    }
}
