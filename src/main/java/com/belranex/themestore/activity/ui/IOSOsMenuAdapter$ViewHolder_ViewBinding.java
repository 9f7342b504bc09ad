/*
 * Binds the three views of an IOSOsMenuAdapter.ViewHolder and releases them again.
 * ButterKnife.bind in the holder's constructor finds this class by its name. The constructor fills
 * the holder's fields from the item view, and unbind nulls them so the holder stops referencing
 * the views.
 */
package com.belranex.themestore.activity.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.font.PFTextView;

public class IOSOsMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public IOSOsMenuAdapter$ViewHolder_ViewBinding(IOSOsMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;
    // Required lookups throw when the id is missing, so item_category_menu must contain all three
    // views.
    target.mllItem = Utils.findRequiredView(source, R.id.mllItem,"field 'mllItem'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView,"field 'mImageView'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName,"field 'mTvName'", PFTextView.class);
  }

  private IOSOsMenuAdapter.ViewHolder target;

  @Override
  public void unbind() {
    IOSOsMenuAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mllItem = null;
    target.mImageView = null;
    target.mTvName = null;
  }
}
