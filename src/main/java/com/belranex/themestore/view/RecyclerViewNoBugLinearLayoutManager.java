/*
 * Wraps the linear layout pass so that an IndexOutOfBoundsException thrown during layout is logged
 * and that pass is abandoned instead of crashing the app.
 */
package com.belranex.themestore.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the list shrinking under a pending layout (the
 * "Inconsistency detected" IndexOutOfBoundsException) instead of crashing.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("RecyclerView", "layout skipped: " + e.getMessage());
        }
    }
}
