/*
 * Loads the image at a URL into an image view through Glide, which ties the request to that view's
 * screen.
 */
package com.belranex.themestore.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from its URL into an image view.
 */
public class GlideImageLoader {
    public void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
