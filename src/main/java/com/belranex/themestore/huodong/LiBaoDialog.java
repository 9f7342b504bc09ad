/*
 * Shows the gift dialog through BaseDialog: initView fills the layout and Glide loads the
 * background picture. The picture URL may arrive before or after the views exist. showBackground
 * therefore runs from both setPayBackground and initView, and it loads only once both the view and
 * the URL are present.
 */
package com.belranex.themestore.huodong;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.belranex.themestore.R;
import com.belranex.themestore.dialog.BaseDialog;
import com.bumptech.glide.Glide;

/**
 * The gift dialog offered before the pay page: the pay background picture, a pay button (type 1)
 * and a close button (type 0). A button closes the dialog and tells the listener its type.
 */
public class LiBaoDialog extends BaseDialog {
    public static final int TYPE_CLOSE = 0;
    public static final int TYPE_PAY = 1;

    public String payBackground;
    public ImageView backgroundView;
    /**
     * Optional; when it is null, a button only closes the dialog.
     */
    public DialogButtonListener buttonListener;

    public LiBaoDialog(Activity activity) {
        super(activity);
        gravity = Gravity.CENTER;
        widthRatio = 1f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_libao;
    }

    @Override
    public void initView() {
        backgroundView = findViewById(R.id.libao_bg);
        showBackground();
        findViewById(R.id.libao_pay).setOnClickListener(v -> onButton(TYPE_PAY));
        findViewById(R.id.libao_close).setOnClickListener(v -> onButton(TYPE_CLOSE));
    }

    public void setPayBackground(String url) {
        payBackground = url;
        showBackground();
    }

    public void setButtonListener(DialogButtonListener listener) {
        buttonListener = listener;
    }

    public final void showBackground() {
        // Does nothing until both the view from initView and the URL from setPayBackground are
        // set, so calling it early is harmless.
        if (backgroundView != null && payBackground != null) {
            Glide.with(activity).load(payBackground).into(backgroundView);
        }
    }

    public final void onButton(int type) {
        // Dismisses before calling the listener, so the dialog closes even when no listener is
        // set.
        dismissDialog();
        if (buttonListener != null) {
            buttonListener.onButtonClick(this, type);
        }
    }

    public interface DialogButtonListener {
        /**
         * The dialog passed in is this LiBaoDialog, and type is TYPE_PAY or TYPE_CLOSE.
         */
        void onButtonClick(android.app.Dialog dialog, int type);
    }
}
