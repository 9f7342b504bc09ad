package com.belranex.themestore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belranex.themestore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {

    private final List<String> heard = new ArrayList<>();

    private MyDialog show(String yes, String no) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDialog dialog = new MyDialog(activity, "delete?", yes, no);
        dialog.setOnClickListener(new MyDialog.DialogActionListener() {
            @Override
            public void onYes() {
                heard.add("yes");
            }

            @Override
            public void onNo() {
                heard.add("no");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void yesAndNoReachTheListenerAndDismiss() {
        MyDialog dialog = show("OK", "Cancel");
        assertEquals("delete?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.unsubscribe_yes).performClick();
        assertFalse(dialog.isShowing());

        dialog = show("OK", "Cancel");
        dialog.findViewById(R.id.unsubscribe_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("yes", "no"), heard);
    }

    @Test
    public void aNullLabelHidesItsButton() {
        MyDialog dialog = show(null, "Cancel");
        assertEquals(View.GONE, dialog.findViewById(R.id.unsubscribe_yes).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.unsubscribe_no).getVisibility());
    }
}
