package com.belranex.themestore.view.blurview;

import static org.junit.Assert.*;

import android.graphics.*;
import android.widget.FrameLayout;
import com.belranex.themestore.NativeGraphicsRunner;
import com.belranex.themestore.view.Rows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(NativeGraphicsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewShapeBlurViewTest {

    static int middle(NewShapeBlurView blur) {
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        blur.draw(new Canvas(bitmap));
        return bitmap.getPixel(40, 40);
    }

    @Test
    public void blursWhatIsBehindUntilDisabled() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.setBackgroundColor(Color.RED);
        NewShapeBlurView blur = new NewShapeBlurView(parent.getContext());
        parent.addView(blur);
        Rows.layout(parent, 80, 80);
        int red = middle(blur);
        assertTrue(Integer.toHexString(red), Color.alpha(red) > 200 && Color.red(red) > 200 && Color.green(red) + Color.blue(red) < 60);
        blur.setDisable(true);
        assertEquals(Color.TRANSPARENT, middle(blur));
    }
}
