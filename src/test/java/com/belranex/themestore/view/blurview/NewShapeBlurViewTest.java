package com.belranex.themestore.view.blurview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.widget.FrameLayout;
import com.belranex.themestore.NativeGraphicsRunner;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(NativeGraphicsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewShapeBlurViewTest {

    static int middle(NewShapeBlurView blur) {
        // A frame first: the blur view takes its copy before the window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        blur.draw(new Canvas(bitmap));
        return bitmap.getPixel(40, 40);
    }

    @Test
    public void blursWhatIsBehindUntilDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        parent.setBackgroundColor(Color.RED);
        NewShapeBlurView blur = new NewShapeBlurView(activity);
        parent.addView(blur, new FrameLayout.LayoutParams(80, 80));
        activity.setContentView(parent);
        int red = middle(blur);
        assertTrue(Integer.toHexString(red), Color.alpha(red) > 200 && Color.red(red) > 200 && Color.green(red) + Color.blue(red) < 60);
        blur.setDisable(true);
        assertEquals(Color.TRANSPARENT, middle(blur));
    }
}
