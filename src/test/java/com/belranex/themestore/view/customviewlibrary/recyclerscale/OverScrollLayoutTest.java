package com.belranex.themestore.view.customviewlibrary.recyclerscale;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import androidx.recyclerview.widget.*;
import com.belranex.themestore.R;
import com.belranex.themestore.view.Rows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OverScrollLayoutTest {

    static void touch(OverScrollLayout layout, int action, int y) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, y, 0));
    }

    @Test
    public void pullsSpringsBackAndFadesTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OverScrollLayout layout = new OverScrollLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.headerText, "Hot").build());
        RecyclerView list = Rows.list(new RecyclerView(activity), new LinearLayoutManager(activity), 400);
        layout.addView(list);
        layout.onFinishInflate();
        Rows.layout(layout, 400, 400);
        assertEquals("Hot", layout.tvRight.getText().toString());

        // At the top a 100 px pull moves the list 50 px and the header 25; released, they are
        // laid out back but drawn there, and move back in 800 ms.
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 200);
        assertEquals(50, list.getTop());
        assertEquals(25, layout.headerLayout.getTop());
        touch(layout, MotionEvent.ACTION_UP, 200);
        assertEquals(0, list.getTop());
        assertEquals(50, list.getTranslationY(), 0);
        ShadowLooper.idleMainLooper(800);
        assertEquals(0, list.getTranslationY(), 0);
        assertEquals(0, layout.headerLayout.getTranslationY(), 0);

        // Scrolled by the threshold (50dp), the left label has faded out and the right one begins.
        list.scrollBy(0, layout.dpToPx(50));
        assertEquals(0, layout.tvLeft.getAlpha(), 0.001);
        assertEquals(0.1f, layout.tvRight.getAlpha(), 0.001);

        StringBuilder heard = new StringBuilder();
        layout.setToTopListener(new OverScrollLayout.ToTopListener() {
            public void onTopClick() { heard.append('T'); }
            public void onBottomClick() { heard.append('B'); }
        });
        for (int id : new int[]{R.id.to_top_button, R.id.menu_button, R.id.title_button})
            layout.findViewById(id).performClick();
        assertEquals("TBT", heard.toString());
    }
}
