package com.belranex.themestore.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.belranex.themestore.*;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** This package's views and dialog, on the default mdpi screen. */
@RunWith(NativeGraphicsRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The bar's pixels down its middle at y = 45, 75 and 105. */
    static int[] column(BarView bar) {
        Bitmap bitmap = Bitmap.createBitmap(10, 200, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return new int[]{bitmap.getPixel(5, 45), bitmap.getPixel(5, 75), bitmap.getPixel(5, 105)};
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barThumbComesFromTheScrollRangeAndTurnsGreen() {
        BarView bar = Rows.layout(new BarView(activity), 10, 200);
        RecyclerView list = new RecyclerView(activity) {
            public int computeVerticalScrollRange() { return 1900; }
            public int computeVerticalScrollOffset() { return 500; }
            public int computeVerticalScrollExtent() { return 400; }
        };
        bar.setView(list);
        // 190 px of track for 1900: the thumb spans 55..95, its round caps 50..100.
        assertArrayEquals(new int[]{0xFF4E4E4E, 0xFFFFFFFF, 0xFF4E4E4E}, column(bar));
        // Given with its refresh layout, the list draws the same bar.
        BarView refreshBar = Rows.layout(new BarView(activity), 10, 200);
        refreshBar.setView(list, new SmartRefreshLayout(activity));
        assertArrayEquals(new int[]{0xFF4E4E4E, 0xFFFFFFFF, 0xFF4E4E4E}, column(refreshBar));
        bar.setGreenColor(true);
        int[] green = column(bar);
        assertEquals(0xFF61DF6E, green[1]);
        assertEquals(0x80, green[0] >>> 24);
    }

    @Test
    public void myVThumbMovesAndTheTipHidesASecondAfterTheLastMove() throws Exception {
        MyV bar = new MyV(activity);
        bar.setActivity(activity);
        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        bar.setTotalHeight(2 * screen); // the thumb is half the 100 px track
        LinearLayout.LayoutParams thumb = (LinearLayout.LayoutParams) bar.thumbView.getLayoutParams();
        bar.setMYscroll(screen / 2);
        assertEquals(25, thumb.topMargin);
        Thread.sleep(700);
        bar.setMYscroll(screen / 2);
        assertEquals(50, thumb.topMargin);
        for (int visibility : new int[]{View.VISIBLE, View.GONE}) {
            Thread.sleep(700);
            ShadowLooper.idleMainLooper();
            assertEquals(visibility, bar.tipLayout.getVisibility());
        }
    }

    @Test
    public void scaleManagersScaleByPosition() {
        // Rows 0..100, 100..200, 200..300 in 250 px: the last shrinks by 50 / 250. Scrolled 50,
        // it is whole again; the first, 50 above the top, shrinks only when the top is enabled.
        ScaleLayoutManager manager = new ScaleLayoutManager(activity, null, 0, 0);
        RecyclerView list = Rows.list(new RecyclerView(activity), manager, 250);
        assertEquals(0.8f, list.getChildAt(2).getScaleY(), 0.001);
        assertEquals(-10, list.getChildAt(2).getTranslationY(), 0.001);
        list.scrollBy(0, 50);
        assertEquals(1, list.getChildAt(0).getScaleX(), 0);
        assertEquals(0, list.getChildAt(2).getTranslationY(), 0);
        manager.scaleTopEnabled = true;
        list.scrollBy(0, 25);
        assertEquals(0.7f, list.getChildAt(0).getScaleX(), 0.001);

        // recyclerscale's: narrower by 0.25 * (distance from 125) / 125, fading above the top.
        list = Rows.list(new RecyclerView(activity), new com.belranex.themestore.view
                .customviewlibrary.recyclerscale.ScaleLayoutManager(activity, null, 0, 0), 250);
        assertEquals(0.85f, list.getChildAt(0).getScaleX(), 0.001);
        assertEquals(0.75f, list.getChildAt(2).getScaleX(), 0.001);
        list.scrollBy(0, 50);
        assertEquals(0.5f, list.getChildAt(0).getAlpha(), 0.001);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void loadMoreViewShowsEachStateAndATapAsksForMore() {
        DefineLoadMoreView footer = new DefineLoadMoreView(activity);
        footer.onLoading();
        assertEquals(View.VISIBLE, footer.loadingView.getVisibility());
        assertEquals("正在加载…", text(footer.tipView));
        footer.onLoadFinish(true, false);
        assertEquals(View.GONE, footer.loadingView.getVisibility());
        assertEquals("暂无数据", text(footer.tipView));
        footer.onLoadFinish(false, false);
        assertEquals("没有更多了", text(footer.tipView));
        footer.onLoadFinish(false, true);
        assertEquals(View.INVISIBLE, footer.getVisibility());
        footer.onLoadError(1, null);
        assertEquals("加载出错，点击重试", text(footer.tipView));
        int[] asked = {0};
        footer.onWaitToLoadMore(() -> asked[0]++);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("点击加载更多", text(footer.tipView));
        footer.performClick();
        assertEquals(1, asked[0]);
    }

    @Test
    public void scaleTouchShrinksOnPressAndRestoresOnUpOrCancel() {
        View view = new View(activity);
        activity.setContentView(view);
        for (int action : new int[]{0, MotionEvent.ACTION_UP, 0, MotionEvent.ACTION_CANCEL}) {
            assertFalse(new ScaleTouechListener().onTouch(view, MotionEvent.obtain(0, 0, action, 1, 1, 0)));
            ShadowLooper.idleMainLooper();
            assertEquals(action == 0 ? 0.97f : 1, view.getScaleY(), 0.001);
            assertEquals(action == 0 ? 0.7f : 1, view.getAlpha(), 0.001);
        }
    }

    @Test
    public void commomDialogShowsItsTextsAndTellsWhichButton() {
        List<Boolean> heard = new ArrayList<>();
        CommomDialog dialog = new CommomDialog(activity, R.style.CommomDialog, "Delete it?",
                (d, confirm) -> heard.add(confirm)).setTitle("Theme").setPositiveButton("Delete");
        dialog.show();
        assertEquals("Theme", text(dialog.findViewById(R.id.title)));
        assertEquals("Delete it?", text(dialog.findViewById(R.id.content)));
        assertEquals("Delete", text(dialog.findViewById(R.id.submit)));
        dialog.findViewById(R.id.submit).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(List.of(true, false), heard);
    }
}
