/*
 * Abstract RecyclerView adapter base that adds no members of its own.
 */
package com.belranex.themestore.view.WearableRecycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WearAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

}
