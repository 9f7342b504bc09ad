/*
 * Writes a small red PNG to a temp file and starts PreviewImageActivity with the file's path as
 * imageUrl. It waits until the image view has a drawable, then checks that tapping the image
 * finishes the activity.
 */
package com.belranex.themestore.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.belranex.themestore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {

    @Test
    public void showsTheImageAndATapGoesBack() throws Exception {
        // The image comes from a local file, so no server is needed.
        File file = File.createTempFile("preview", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class)
                .putExtra("imageUrl", file.getAbsolutePath());
        ActivityController<PreviewImageActivity> controller =
                Robolectric.buildActivity(PreviewImageActivity.class, intent).setup();
        PreviewImageActivity activity = controller.get();
        ImageView image = activity.findViewById(R.id.previewImage);

        // The image may arrive after setup, so the loop sleeps and drains the main looper until a
        // drawable appears or about 5 seconds (100 × 50 ms) have passed.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // This fails if the 5 seconds ran out with no drawable.
        assertNotNull(image.getDrawable());

        // The tap is the only step before the check; finishing must follow from it directly.
        image.performClick();
        assertTrue(activity.isFinishing());
    }
}
