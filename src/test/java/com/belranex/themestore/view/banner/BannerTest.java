package com.belranex.themestore.view.banner;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.belranex.themestore.util.GlideImageLoader;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void aClickTellsThePositionShown() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Banner banner = new Banner(activity);
        activity.setContentView(banner);
        List<Integer> clicked = new ArrayList<>();
        banner.setOnBannerClickListener(clicked::add);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(List.of("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png", "http://127.0.0.1:1/c.png"));
        banner.start();
        banner.performClick();
        ShadowLooper.idleMainLooper(Banner.DELAY_MS);
        banner.performClick();
        ShadowLooper.idleMainLooper(2 * Banner.DELAY_MS); // round to the first
        banner.performClick();
        assertEquals(List.of(0, 1, 0), clicked);
    }

    @Test
    public void itTurnsOnAfterLeavingTheWindowAndComingBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        Banner banner = new Banner(activity);
        parent.addView(banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(List.of("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"));
        banner.start();
        parent.removeView(banner); // a list header scrolled away
        parent.addView(banner);
        ShadowLooper.idleMainLooper(Banner.DELAY_MS);
        assertEquals(1, banner.current);
    }
}
