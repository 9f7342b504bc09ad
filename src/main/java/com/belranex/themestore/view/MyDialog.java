/*
 * Shows a full-screen confirmation dialog with a message and up to two buttons, and reports the
 * choice through DialogActionListener. The constructor only stores the text; onCreate sets up the
 * window, picks a layout from a system setting, fills the views and wires the buttons. The
 * listener is read at click time, so setOnClickListener works whether it is called before or after
 * the dialog is shown.
 */
package com.belranex.themestore.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belranex.themestore.R;

public class MyDialog extends Dialog {

    public String noLabel;
    public String yesLabel;
    public String title;
    public DialogActionListener clickListener;

    public MyDialog(@NonNull Context context, String title, String yesLabel, String noLabel) {
        super(context);
        this.title = title;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background, the translucent decor color and the MATCH_PARENT
        // layout together dim the whole screen behind the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView()
                .setBackgroundColor(Color.parseColor("#CC000000"));
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        // A stored value of 1 selects the alternate layout; a missing setting reads as 0 and gives
        // the normal one.
        int screenType = Settings.System.getInt(getContext().getContentResolver(),
                "settings.ro.screen.type", 0);

        setContentView(screenType == 1 ? R.layout.layout_dialog_offdegree_device : R.layout.layout_dialog_normal_device);

        TextView message = findViewById(R.id.dialog_message);
        message.setText(title);

        TextView noLabelView = findViewById(R.id.unsubscribe_no);
        noLabelView.setText(noLabel);
        noLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no button dismisses before notifying the listener, while the yes button
                // notifies first and dismisses afterwards.
                MyDialog.this.dismiss();
                if (clickListener != null) {
                    clickListener.onNo();
                }
            }
        });

        TextView yesLabelView = findViewById(R.id.unsubscribe_yes);
        yesLabelView.setText(yesLabel);
        yesLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onYes();
                }
                MyDialog.this.dismiss();
            }
        });

        // A null label hides its button, so a dialog built with both labels null shows no buttons.
        if (yesLabel == null) {
            yesLabelView.setVisibility(View.GONE);
        }
        if (noLabel == null) {
            noLabelView.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(DialogActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DialogActionListener {
        void onYes();

        void onNo();
    }
}
