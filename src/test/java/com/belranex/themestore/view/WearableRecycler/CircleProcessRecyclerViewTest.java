package com.belranex.themestore.view.WearableRecycler;

import static org.junit.Assert.*;

import android.graphics.*;
import android.view.MotionEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.belranex.themestore.*;
import com.belranex.themestore.view.Rows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(NativeGraphicsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleProcessRecyclerViewTest {
    static final int GREEN = 0xFF33FF6F, TRACK = 0xFF082610;

    /** The arc's pixels at -27° and +27° (centre 200,200, radius 180). */
    static int[] arc(CircleProcessRecyclerView list) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        list.onDraw(new Canvas(bitmap));
        return new int[]{bitmap.getPixel(360, 118), bitmap.getPixel(360, 282)};
    }

    @Test
    public void drawsTheScrollArcWhileDraggingAndTwoSecondsMore() {
        App app = (App) RuntimeEnvironment.getApplication();
        CircleProcessRecyclerView list = Rows.list(new CircleProcessRecyclerView(app), new LinearLayoutManager(app), 400);
        assertEquals(0, arc(list)[0] & 0xFFFFFF); // no arc colour before a drag
        // 400 of 1000 px shown: a 36° arc from -45°; scrolling 500 px turns it by 45°.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertArrayEquals(new int[]{GREEN, TRACK}, arc(list));
        list.scrollBy(0, 500);
        assertArrayEquals(new int[]{TRACK, GREEN}, arc(list));

        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(1999);
        assertEquals(GREEN, arc(list)[1]);
        ShadowLooper.idleMainLooper(1);
        assertEquals(0, arc(list)[1] & 0xFFFFFF);
    }
}
