/*
 * A dialog whose text can be set before or after it is created. Each setter stores the value and,
 * once onCreate has found the views, also writes it to them.
 */
package com.belranex.themestore.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belranex.themestore.R;

/**
 * A message dialog with a title and a positive and a negative button; the listener hears which
 * one was pressed.
 */
public class CommomDialog extends Dialog {
    public String content;
    public final OnCloseListener listener;
    public String title;
    public String positiveName;
    public TextView titleView;
    public TextView contentView;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        // Before onCreate the view is still null; the stored title is applied when the layout is
        // built.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
        return this;
    }

    /**
     * This takes effect only if called before the dialog is created, because onCreate reads
     * positiveName once.
     */
    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Only the buttons and the back key close the dialog; a touch outside does nothing.
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.title);
        titleView.setText(title);
        contentView = findViewById(R.id.content);
        contentView.setText(content);
        TextView submit = findViewById(R.id.submit);
        // With no positive name, the layout's own button text stays.
        if (positiveName != null) {
            submit.setText(positiveName);
        }
        submit.setOnClickListener(v -> close(true));
        findViewById(R.id.cancel).setOnClickListener(v -> close(false));
    }

    /**
     * With a listener the dialog does not dismiss itself; the listener receives the dialog and
     * must dismiss it. With no listener, either button simply dismisses it.
     */
    public final void close(boolean confirm) {
        if (listener != null) {
            listener.onClick(this, confirm);
        } else {
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
