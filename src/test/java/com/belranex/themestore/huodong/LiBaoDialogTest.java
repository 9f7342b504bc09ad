package com.belranex.themestore.huodong;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import com.belranex.themestore.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LiBaoDialogTest {

    public static class KeyActivity extends Activity {
        final List<Integer> keys = new ArrayList<>();

        @Override public boolean dispatchKeyEvent(KeyEvent event) {
            return keys.add(event.getKeyCode());
        }
    }

    @Test
    public void payReachesTheListenerAndKeysGoToTheActivity() {
        KeyActivity activity = Robolectric.buildActivity(KeyActivity.class).setup().get();
        LiBaoDialog dialog = new LiBaoDialog(activity);
        List<Integer> types = new ArrayList<>();
        dialog.setButtonListener((d, type) -> types.add(type));
        dialog.show();
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(List.of(KeyEvent.KEYCODE_DPAD_DOWN), activity.keys);
        dialog.findViewById(R.id.libao_pay).performClick();
        assertEquals(List.of(1), types);
        assertFalse(dialog.isShowing());
    }
}
