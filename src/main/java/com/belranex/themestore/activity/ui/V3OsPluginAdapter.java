/*
 * Adapter for a list of OsPluginData cards with an optional header view at position 0. When a
 * header is present, every data item sits one position lower, so getItemViewType, getDataPosition
 * and getItemCount all shift by one. The header holder is never bound. Each card loads its image
 * with Glide, and a tap on a card passes the whole list and the item's data index to
 * progressClickListener.
 */
package com.belranex.themestore.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belranex.themestore.App;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.font.PFTextView;
import com.belranex.themestore.entity.OsPluginData;
import com.belranex.themestore.util.BaseAdapter;

import java.util.List;

public class V3OsPluginAdapter extends BaseAdapter<V3OsPluginAdapter.ViewHolder> {

  public void setProgressClickListener(OnProgressClickListener progressClickListener) {
    this.progressClickListener = progressClickListener;
  }

  public OnProgressClickListener progressClickListener;

  public Context context;

  public V3OsPluginAdapter(Context context, Activity activity) {
    super(context);
    this.context = context;
    this.activity = activity;
  }

  public Activity activity;
  public View headerView;
  public List<OsPluginData> data;

  public void setHeaderView(View headerView) {
    // Notifies only when a header appears or disappears. Replacing one non-null header with
    // another sends no notification.
    boolean hadHeader = this.headerView != null;
    this.headerView = headerView;
    if (!hadHeader && headerView != null) {
      this.notifyItemInserted(0);
    } else if (hadHeader && headerView == null) {
      this.notifyItemRemoved(0);
    }
  }

  /**
   * Swaps the list without notifying; callers must trigger a refresh.
   */
  public void setData(List<OsPluginData> dataList) {
    this.data = dataList;
  }

  @Override
  public int getItemViewType(int position) {
    // View type 0 marks the header and 1 marks a data card.
    if (this.headerView == null) {
      return 1;
    } else if (position == 0) {
      return 0;
    }
    return 1;
  }

  public int getDataPosition(RecyclerView.ViewHolder holder) {
    // Example: with a header, layout position 3 maps to data index 2; without one it stays 3.
    int position = holder.getLayoutPosition();
    return this.headerView == null ? position : position - 1;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if ((this.headerView != null) && (viewType == 0)) {
      // The header holder wraps the same headerView instance every time it is created.
      return new ViewHolder(this.headerView);
    }
    // A system setting value of 1 selects the rounded card layout.
    if (Settings.System.getInt(context.getContentResolver(), "settings.ro.screen.type", 0) == 1) {
      return new ViewHolder(getInflater().inflate(R.layout.item_plugin_round, parent, false));
    } else {
      return new ViewHolder(getInflater().inflate(R.layout.item_plugin, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    final int pos;
    if (getItemViewType(position) == 0) {
      return;
    }
    // The index comes from the holder's layout position, not from the position argument.
    pos = getDataPosition(holder);
    // Visibility is set on both branches because recycled holders keep their previous state; only
    // the first data item shows it.
    if (pos == 0) {
      holder.oneWapper.setVisibility(View.VISIBLE);
    } else {
      holder.oneWapper.setVisibility(View.GONE);
    }
    holder.bindData(context, this.activity, this.data.get(pos));
    holder.v3mllItem.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // pos is fixed when the card is bound and is reported as the data index.
        V3OsPluginAdapter.this.progressClickListener
            .onProgressClick(v, V3OsPluginAdapter.this.data, pos);
      }
    });
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    @BindView(R.id.mImageView3)
    public ImageView mImageView3;

    @Nullable
    @BindView(R.id.mTvName3)
    public PFTextView mTvName;

    @Nullable
    @BindView(R.id.one_wapper)
    public View oneWapper;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @SuppressLint({"CheckResult"})
    public void bindData(Context context, Activity activity, OsPluginData data) {
      // Only URLs ending in .gif load as animated GIFs. A .png URL, for example, takes the plain
      // Glide load.
      boolean isEndsWithPng = data.getImageUrl().endsWith(".gif");
      System.out.println(isEndsWithPng);
      if (isEndsWithPng) {
        Glide.with(context)
            .asGif()
            .load(data.getImageUrl())
            .into(mImageView3);
      } else {
        Glide.with(context)
            .load(data.getImageUrl())
            .into(mImageView3);
      }
      mTvName.setText(data.getName());
    }

    @Nullable
    @BindView(R.id.v3mllItem)
    public LinearLayout v3mllItem;
  }

  public List<OsPluginData> getData() {
    return data;
  }

  @Override
  public int getItemCount() {
    // Example: three items plus a header give 4; a null list with a header gives 1.
    int i = 0;
    int size = this.data == null ? 0 : this.data.size();
    {
      if (this.headerView != null) {
        i = 1;
      }
      return  size +i;
    }

  }

  public interface OnProgressClickListener {

    void onProgressClick(View view, List<OsPluginData> data, int layoutPosition);
  }

}
