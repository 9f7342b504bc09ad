/*
 * Reuses the MarketDetailFragment declared in its layout as a full screen. It points the
 * fragment's back button at finish, binds a stub that holds only the package id from the intent,
 * and marks the fragment shown so that knob scrolls apply.
 */
package com.belranex.themestore.activity.v2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belranex.themestore.R;
import com.belranex.themestore.entity.OsPluginData;
import com.belranex.themestore.fragment.MarketDetailFragment;

/**
 * Shows the package that a banner names (extra "packageid") in the detail panel; its back
 * button closes the screen.
 */
public class ThemePackageDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_package_detail);
        MarketDetailFragment fragment = (MarketDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.package_detail_frag);
        // This replaces the listener that the fragment set in onCreateView, which posts
        // DetailCloseEvent, so here the back button closes this screen instead.
        fragment.getView().findViewById(R.id.detail_back).setOnClickListener(v -> finish());
        OsPluginData data = new OsPluginData();
        // A missing "packageid" extra gives 0, and plugin 0 is still requested; data.type stays 0
        // because only id is set.
        data.id = getIntent().getIntExtra("packageid", 0);
        fragment.bindData(data, data.type);
        fragment.setShown(true);
    }
}
