package com.belranex.themestore.activity.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.font.PFTextView;

public class IOSOsMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public IOSOsMenuAdapter$ViewHolder_ViewBinding(IOSOsMenuAdapter.ViewHolder target,
      View source) {
    // All three lookups use the required variant, so the item layout is expected to contain every
    // one of these ids. The string names the target field.
    target.mllItem = binding.ButterKnifeUtils.findRequiredView(source, R.id.mllItem,"field 'mllItem'");
    target.mImageView = binding.ButterKnifeUtils.findRequiredViewAsType(source, R.id.mImageView,"field 'mImageView'", RoundedImageView.class);
    target.mTvName = binding.ButterKnifeUtils.findRequiredViewAsType(source, R.id.mTvName,"field 'mTvName'", PFTextView.class);
  }
}
