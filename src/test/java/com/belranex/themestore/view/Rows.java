package com.belranex.themestore.view;

import android.view.*;
import androidx.recyclerview.widget.RecyclerView;

/** Ten plain rows of 100 px. */
public class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View row = new View(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

    @Override public int getItemCount() { return 10; }

    /** The list with the manager and the rows, laid out 400 x h. */
    public static <L extends RecyclerView> L list(L list, RecyclerView.LayoutManager manager, int h) {
        list.setLayoutManager(manager);
        list.setAdapter(new Rows());
        return layout(list, 400, h);
    }

    public static <V extends View> V layout(V view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }
}
