/*
 * Binds the views of a V3OsPluginAdapter.ViewHolder, which ButterKnife.bind finds by this class
 * name, and clears them again in unbind. Every lookup is optional. A holder that wraps the header
 * view, which lacks these ids, therefore binds with null fields instead of throwing.
 */
package com.belranex.themestore.activity.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belranex.themestore.R;
import com.belranex.themestore.activity.font.PFTextView;

public class V3OsPluginAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public V3OsPluginAdapter$ViewHolder_ViewBinding(V3OsPluginAdapter.ViewHolder target,
      View source) {
    this.target = target;
    target.mImageView3 = Utils.findOptionalViewAsType(source, R.id.mImageView3,"field 'mImageView3'", ImageView.class);
    // The name field is filled from the id mTvName3.
    target.mTvName = Utils.findOptionalViewAsType(source, R.id.mTvName3,"field 'mTvName'", PFTextView.class);
    // Plain findViewById also leaves the field null when the id is absent.
    target.oneWapper = source.findViewById(R.id.one_wapper);
    target.v3mllItem = Utils.findOptionalViewAsType(source, R.id.v3mllItem,"field 'v3mllItem'", LinearLayout.class);
  }

  private V3OsPluginAdapter.ViewHolder target;

  @Override
  public void unbind() {
    V3OsPluginAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView3 = null;
    target.mTvName = null;
    target.oneWapper = null;
    target.v3mllItem = null;
  }
}
