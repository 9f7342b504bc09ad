/*
 * Boots the app the way a watch does and saves a PNG of the list screen. It starts the market
 * server on a free port as proxy, registers the launcher for user 1001 and launches twice, because
 * the first start only stores the launcher's ids. Native graphics mode and a 320dp square screen
 * make draw produce real pixels. Unlike the tests it manages the server itself and leaves the
 * screen undestroyed.
 */
package com.belranex.themestore.activity.v3;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.belranex.themestore.NativeGraphicsRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import market.MarketServer;

/**
 * The start, with Robolectric as the host: the market server, the watch launcher, then the store's
 * list screen as a watch starts it, drawn to target/screen.png. Run: see README.
 */
@RunWith(NativeGraphicsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        MarketServer server = new MarketServer();
        // Port 0 lets the system pick a free port.
        server.start(0);
        server.useAsProxy();
        StoreRun.registerLauncher("watch-a", 1001);
        // The first start has no user id yet: it stores the launcher's ids and finishes.
        StoreRun.launch(null);
        // The launcher bind stores the user id asynchronously, so the second launch waits for it.
        StoreRun.await(() -> StoreRun.app().getUserId() != 0);
        V3CategoryThemeActivity activity = StoreRun.launch(null).get();
        // Both the plugin list and the ad header must be loaded before drawing; the extra second
        // lets layout and animations finish.
        StoreRun.await(() -> activity.pluginDataList != null && activity.adapter.headerView != null);
        StoreRun.pass(1000);

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, which has its size only after layout.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The store's list screen: " + file.getAbsolutePath());
        server.stop();
    }
}
