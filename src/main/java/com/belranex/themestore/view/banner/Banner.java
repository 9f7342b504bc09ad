/*
 * A one-image carousel. start shows the first image and schedules the turn runnable, which shows
 * the next index and posts itself again every DELAY_MS. Attaching to and detaching from the window
 * re-arms and cancels the turn, so it runs only while the view is attached. setImageLoader and
 * setImages must be called before start, because show uses both.
 */
package com.belranex.themestore.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belranex.themestore.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import listener.OnBannerClickListener;

/**
 * Shows its images one at a time, turns to the next every DELAY_MS, and tells a click's position.
 */
public class Banner extends FrameLayout {
    public static final long DELAY_MS = 3000;

    public final ImageView imageView;
    public GlideImageLoader imageLoader;
    public List<String> images = new ArrayList<>();
    public int current;
    public OnBannerClickListener clickListener;

    /**
     * Posting itself again from run keeps the cycle going with no timer. removeCallbacks(turn)
     * stops it because the same instance is always posted.
     */
    public final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, DELAY_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            // With an empty list there is no position to report, so the click is ignored.
            if (clickListener != null && !images.isEmpty()) {
                clickListener.onBannerClick(current);
            }
        });
    }

    public void setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<String> images) {
        // The list is kept as given, and current is not reset; the next turn indexes into the new
        // list.
        this.images = images;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void start() {
        if (!images.isEmpty()) {
            show(0);
        }
        // turnLater first drops any pending turn, so calling start twice does not double the rate.
        turnLater();
    }

    /** Replaces a pending turn with one DELAY_MS from now, when there is more than one image. */
    private void turnLater() {
        removeCallbacks(turn);
        // With a single image there is nothing to turn to, so nothing is scheduled.
        if (images.size() > 1) {
            postDelayed(turn, DELAY_MS);
        }
    }

    public void show(int position) {
        // The modulo wraps the index: with three images, show(3) displays index 0. Callers keep
        // the list non-empty, as start and the click listener check.
        current = position % images.size();
        imageLoader.loadImage(imageView, images.get(current));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again schedules a fresh turn a full delay away rather than resuming a partial
        // one.
        turnLater();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turn);
    }
}
