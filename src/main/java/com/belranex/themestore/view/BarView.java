/*
 * Draws a thin vertical scroll indicator whose thumb follows an attached ScrollingView and fades
 * out about a second after the last redraw. One of the setup methods registers listeners that call
 * invalidate, and some also record a refresh-layout pull distance in scrollOffset. onDraw then
 * reads the scroll view's range, offset and extent to place the thumb. The overridden invalidate
 * acts as a shared timer: every redraw restores full opacity and reschedules fadeRunnable. Nothing
 * is drawn until scrollView is set, and setSmartRefreshView does not set it.
 */
package com.belranex.themestore.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class BarView extends View {

    /**
     * Colors used by drawBar on every pass; setGreenColor swaps them.
     */
    public int trackColor = 0xFF4E4E4E;
    public int thumbColor = Color.WHITE;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ScrollingView scrollView;
    public final Handler handler = new Handler();
    /**
     * Cached by onSizeChanged. Because width is also the stroke width, width/2 is both the bar's
     * centre x and the inset that keeps the round caps inside the view.
     */
    public int width;
    public int height;
    /**
     * Pull distance reported by a refresh layout: positive while the header is dragged, negated
     * while the footer is dragged. It stays 0 if no refresh layout is wired.
     */
    public float scrollOffset;

    public BarView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    /**
     * Only RecyclerView and NestedScrollView get listeners; other ScrollingView types are stored
     * but repaint only when something else invalidates. The set* calls replace any listener
     * installed earlier, while the RecyclerView scroll listener is added alongside existing ones.
     */
    public void setView(ScrollingView scrollView) {
        this.scrollView = scrollView;
        if (this.scrollView instanceof RecyclerView) {
            ((RecyclerView) this.scrollView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    invalidate();
                }
            });

            ((RecyclerView) this.scrollView).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Resetting colors also shows the bar and restarts the fade. Returning false
                    // lets the RecyclerView still handle the touch and scroll.
                    setGreenColor(false);
                    invalidate();
                    setVisibility(VISIBLE);
                    return false;
                }
            });
        }
        if (this.scrollView instanceof NestedScrollView) {
            ((NestedScrollView) this.scrollView).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    setVisibility(VISIBLE);
                    invalidate();
                }
            });

            ((NestedScrollView) this.scrollView).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setGreenColor(false);
                    invalidate();
                    return false;
                }
            });
        }
    }

    /**
     * Like the NestedScrollView branch of setView, but each scroll change also refreshes the
     * blurred background image.
     */
    public void setNsvView(NestedScrollView scrollView, BlurBGImageView blurBGImageView) {
        this.scrollView = scrollView;
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nsv, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            invalidate();
            blurBGImageView.refresh();
        });

        scrollView.setOnTouchListener(((view, event) -> {
            setGreenColor(false);
            invalidate();
            return false;
        }));
    }

    /**
     * Repaints only on header or footer movement; no scroll listener is attached to scrollView
     * itself.
     */
    public void setView(ScrollingView scrollView, SmartRefreshLayout smartRefreshLayout) {
        this.scrollView = scrollView;
        smartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight);
                // The footer offset is stored negated so drawBar can tell a footer pull from a
                // header pull by its sign.
                if (scrollOffset != offset) {
                    scrollOffset = -offset;
                    setGreenColor(false);
                    invalidate();
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                if (scrollOffset != offset) {
                    scrollOffset = offset;
                    setGreenColor(false);
                    invalidate();
                }
            }
        });
    }

    /**
     * Behaves like the refresh variant of setView but leaves scrollView unassigned, so drawBar
     * draws nothing until another setter supplies one.
     */
    public void setSmartRefreshView(SmartRefreshLayout smartRefreshLayout, BlurBGImageView blurBGImageView) {
        smartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight);
                if (scrollOffset != offset) {
                    scrollOffset = -offset;
                    setGreenColor(false);
                    invalidate();
                    blurBGImageView.refresh();
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                if (scrollOffset != offset) {
                    scrollOffset = offset;
                    setGreenColor(false);
                    invalidate();
                    blurBGImageView.refresh();
                }
            }
        });
    }

    public final void initPaint(Context context, AttributeSet attrs) {
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.paint.setStrokeWidth(w);
        this.height = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
    }

    /**
     * Maps content units onto the drawable span by ratio = (height - width) / scroll range.
     * Example: height 400, width 10 and range 1000 give ratio 0.39. At offset 0 with extent 500
     * and no pull, the thumb runs from 5 to 5 + 500*0.39 = 200.
     */
    public final void drawBar(Canvas canvas) {
        if (scrollView == null) {
            return;
        }

        float current;
        float end;
        // A negative offset means the footer is being pulled past the end of the content
        if (scrollOffset < 0) {
            // During a footer pull the thumb's bottom is pinned to the end of the span. Its top
            // moves down by the pull distance, capped at range-1, so the thumb shrinks as the pull
            // grows.
            float ratio = (this.height - this.width) * 1.0f / scrollView.computeVerticalScrollRange();
            current = Math.min(scrollView.computeVerticalScrollRange() - 1, scrollView.computeVerticalScrollOffset() - scrollOffset) * ratio + this.width * 1.0f / 2;
            end = scrollView.computeVerticalScrollRange() * ratio + this.width * 1.0f / 2;
        } else {
            float ratio = (this.height - this.width) * 1.0f / scrollView.computeVerticalScrollRange();
            current = scrollView.computeVerticalScrollOffset() * ratio + this.width * 1.0f / 2;
            // A header pull subtracts from the visible extent and shortens the thumb from its
            // bottom; max(1, ...) keeps at least one content unit so the thumb never inverts.
            end = current + Math.max(1, scrollView.computeVerticalScrollExtent() - scrollOffset) * ratio;
        }

        paint.setColor(trackColor);
        // The track runs from width/2 to height-width/2, so its round caps end exactly at the
        // view's edges.
        canvas.drawLine(this.width * 1.0f / 2, this.width * 1.0f / 2, this.width * 1.0f / 2, this.height - this.width * 1.0f / 2,
                paint);

        paint.setColor(thumbColor);
        canvas.drawLine(this.width * 1.0f / 2, current, this.width * 1.0f / 2, end, paint);
    }

    /**
     * Each redraw request restores full opacity and restarts the one-second countdown to
     * fadeRunnable, so the bar stays visible while scrolling continues.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        setAlpha(1);
        handler.removeCallbacks(fadeRunnable);
        handler.postDelayed(fadeRunnable, 1000);
    }

    // Fades the bar out once it has not been redrawn for a second
    public final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Animates alpha to 0 without changing visibility, so the view stays VISIBLE.
            ObjectAnimator animator = ObjectAnimator.ofFloat(BarView.this, "alpha", 1, 0);
            animator.setDuration(1000);
            animator.start();
        }
    };

    /**
     * true selects the alternate color pair; false restores the defaults that the fields start
     * with. Either way the bar is shown and invalidate restarts the fade timer.
     */
    public void setGreenColor(boolean isGreen) {
        if (isGreen) {
            trackColor = 0x8061DF6E;
            thumbColor = 0xFF61DF6E;
        } else {
            trackColor = 0xFF4E4E4E;
            thumbColor = 0xffffffff;
        }
        setVisibility(VISIBLE);
        invalidate();
    }
}
