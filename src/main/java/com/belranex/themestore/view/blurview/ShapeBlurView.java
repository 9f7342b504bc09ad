/*
 * On every pre-draw this renders the source into a small bitmap, shrunk by SCALE and shifted to
 * this view's position, then blurs it with two box passes; onDraw stretches that bitmap back over
 * the view. The listener is added on attach and removed on detach, so no copy is taken while the
 * view is off the window. The capturing flag is static, so it is shared by every blur view in the
 * process.
 */
package com.belranex.themestore.view.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Draws a blurred copy of what lies behind it (in the decor view, or the window's root view),
 * while it is not disabled. The copy is taken before each frame is drawn, not while drawing, as
 * drawing the window from inside its own draw pass would upset the views being drawn.
 */
public class ShapeBlurView extends View implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Each side of the copy is one SCALE-th of the view's: a 400×240 view is copied into 50×30
     * pixels, which keeps both the copy and the blur cheap.
     */
    public static final int SCALE = 8;
    /**
     * Averages 2 pixels on each side, a 5-pixel window per axis, in the shrunk copy. Stretched
     * back up, the window covers about 40 screen pixels.
     */
    public static final int RADIUS = 2;

    public boolean disabled;
    public View decorView;
    /** While any blur view takes its copy, the blur views draw nothing, so no blur copies a blur. */
    public static boolean capturing;
    public Bitmap blurred;
    /**
     * Bitmap filtering smooths the small copy when it is stretched to full size.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ShapeBlurView(Context context) {
        super(context);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        View source = decorView != null ? decorView : getRootView();
        // Returning true lets the frame draw even when no copy is taken. A source that is this
        // view itself is skipped, since it would draw into its own copy.
        if (disabled || !isShown() || source == this || getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        // Math.max keeps a view narrower than SCALE pixels at a 1-pixel bitmap instead of an
        // invalid zero size.
        int width = Math.max(1, getWidth() / SCALE);
        int height = Math.max(1, getHeight() / SCALE);
        // The bitmap is reused across frames and recreated only when the view's size changes.
        if (blurred == null || blurred.getWidth() != width || blurred.getHeight() != height) {
            blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Clearing to transparent stops last frame's pixels from showing where the source draws
        // nothing.
        blurred.eraseColor(0);
        Canvas small = new Canvas(blurred);
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        source.getLocationInWindow(theirs);
        // The scale comes first, so the translate is in the source's own units. With the source at
        // (0,0) and this view at (40,100), the shift is (-40,-100), which puts the part of the
        // source behind this view at the bitmap's origin.
        small.scale(1f / SCALE, 1f / SCALE);
        small.translate(theirs[0] - mine[0], theirs[1] - mine[1]);
        // The finally resets the flag even if drawing the source throws, so blur views never stay
        // blank.
        capturing = true;
        try {
            source.draw(small);
        } finally {
            capturing = false;
        }
        blur(blurred, RADIUS);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipping while capturing means no blur view draws into any blur copy, its own included.
        if (!disabled && !capturing && blurred != null) {
            // A null source rect takes the whole bitmap and scales it to the view's bounds.
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    /** Box blur of the bitmap's pixels, one pass across and one down. */
    public static void blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The first pass reads pixels into out along the rows; the second reads out back into
        // pixels down the columns, so the result ends in pixels.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        // Along the rows, length is width, step 1 moves along a row, and lineStep width jumps to
        // the next row.
        boxPass(pixels, out, width, height, radius, 1, width);
        // Down the columns, length is height, step width moves down a column, and lineStep 1 moves
        // to the next column.
        boxPass(out, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Averages each of the lines' pixels with its neighbours within radius along one axis. */
    private static void boxPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut off at the edges, so edge pixels average fewer neighbours:
                // with radius 2, i=0 averages k=0..2, three pixels, while inner pixels average
                // five.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would turn an
                    // opaque alpha negative.
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    n++;
                }
                // Each channel's integer mean stays within 0..255, so the shifts repack the
                // channels without overlap.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
