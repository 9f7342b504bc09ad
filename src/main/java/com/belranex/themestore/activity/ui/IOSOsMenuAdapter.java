/*
 * Adapter that lists OsCategoryMenu entries as icon-and-name rows and gives the first row an extra
 * top margin. The row whose id equals the categoryId given at construction is highlighted. The
 * constructor stores its context in a static field, and every ViewHolder reads that field while it
 * is built, so an adapter must exist before any holder is created. Taps go to clickListener
 * together with the tapped entry.
 */
package com.belranex.themestore.activity.ui;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belranex.themestore.App;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.font.PFTextView;
import com.belranex.themestore.entity.OsCategoryMenu;
import com.belranex.themestore.util.BaseAdapter;
import com.belranex.themestore.view.ScaleTouechListener;

import java.util.List;

public class IOSOsMenuAdapter extends BaseAdapter<IOSOsMenuAdapter.ViewHolder> {

   /**
    * Static, so it is shared by all instances, and the most recently constructed adapter's context
    * wins.
    */
   public static Context context;
   public int categoryId = 0;
   public int marginTop = 0;
   public List<OsCategoryMenu> categories;
   public OnItemClickListener clickListener;

   public void setClickListener(OnItemClickListener clickListener) {
      this.clickListener = clickListener;
   }

   /**
    * Only replaces the list; no change notification is sent here, so callers must refresh the view
    * themselves.
    */
   public void setCategories(List<OsCategoryMenu> dataList) {
      this.categories = dataList;
   }

   @Override
   public int getItemViewType(int position) {
      // A separate view type keeps the margined row from being recycled into other positions, and
      // keeps other rows out of position 0.
      if (position == 0) { // The first item gets the top margin
         return -1;
      }
      return super.getItemViewType(position);
   }

   public IOSOsMenuAdapter(Context context, int categoryid, int margintop) {
      super(context);
      IOSOsMenuAdapter.context = context;
      this.categoryId = categoryid;
      this.marginTop = margintop;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewHolder viewHolder = new ViewHolder(getInflater().inflate(R.layout.item_category_menu, parent, false));

      if (viewType == -1) { // first item: apply the top margin
         // Only holders created for view type -1 get the margin. For example, marginTop 40 gives
         // 40 px above the first row and zero on the other sides.
         ViewGroup.MarginLayoutParams mllItemLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.mllItem.getLayoutParams();
         mllItemLayoutParams.setMargins(0, marginTop, 0, 0);
         viewHolder.mllItem.setLayoutParams(mllItemLayoutParams);
      }
      return viewHolder;
   }

   @Override
   public void onBindViewHolder(final ViewHolder holder, final int position) {
      holder.bind(context, categories.get(position),categoryId);
      holder.mllItem.setOnTouchListener(new ScaleTouechListener());
      holder.mllItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // clickListener is called with no null check, so it must be set before the first tap.
            clickListener.onItemClick(v, categories.get(position));
         }
      });
   }

   public static Context getContext() {
      return context;
   }

   @Override
   public int getItemCount() {
      // A null list counts as empty.
      return categories == null ? 0 : categories.size();
   }

   public static class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.mllItem)
      public View mllItem;

      @BindView(R.id.mImageView)
      public RoundedImageView mImageView;

      @BindView(R.id.mTvName)
      public PFTextView mTvName;

      public ViewHolder(View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
         // Reads the static context, so this depends on an adapter constructor having run. When
         // the system setting equals 1, the icon corners get radius 50.
         if (Settings.System.getInt(IOSOsMenuAdapter.getContext().getContentResolver(), "settings.ro.screen.type", 0) == 1) {
            if (mImageView != null) {
                  mImageView.setCornerRadius(50);
            }
         }
      }

      public void bind(Context context, OsCategoryMenu data,int id) {
         // The icon is loaded through the app-wide image loader from the entry's icon value.
         App.getInstance().getImageLoader().loadImage(mImageView, data.getIcon());
         mTvName.setText(data.getName());
         // Update text color when category selected
         if(id == data.getId()){
            // The highlight colour goes to the match and opaque white to every other row. Both
            // branches set a colour, so recycled holders never keep a stale highlight.
            mTvName.setTextColor(0xFFFF9341);
         }else{
            mTvName.setTextColor(0xFFFFFFFF);
         }

      }

   }

   public interface OnItemClickListener {

      void onItemClick(View view, OsCategoryMenu data);
   }
}
