/*
 * Shows one image full-screen from the URL in the launching intent and closes when the image is
 * tapped. Glide loads it as an animated image when the "isgif" extra is nonzero, otherwise as a
 * still bitmap; with no intent the activity finishes at once.
 */
package com.belranex.themestore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.belranex.themestore.R;

public class PreviewImageActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_preview_image);

        if(getIntent()!=null){
            // A missing extra reads as 0, so the bitmap path is the default.
            int isgif =  getIntent().getIntExtra("isgif",0);
            String imgUrl= getIntent().getStringExtra("imageUrl");
            ImageView mImagView= findViewById(R.id.previewImage);
            if(isgif!=0){
                Glide.with(this)
                        .load(imgUrl)
                        .into(mImagView);
            }else{
                // asBitmap decodes a single static frame, so a GIF sent without the flag shows
                // without animation.
                Glide.with(this)
                        .asBitmap()
                        .load(imgUrl)
                        .into(mImagView);
            }

            // Tapping anywhere on the image acts like the back key.
            mImagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            finish();
        }


    }


}
