package com.drabetro.cloud.activities;

/**
 * The place a page asks to navigate to (extras "latitude", "longitude", "address").
 */
public class NavMapActivity extends NativePageActivity {

    @Override
    protected void afterViewInit() {
        titleView.setTitleText(getIntent().getStringExtra("address"));
        // A missing coordinate reads as 0, so an intent without extras shows "0.0, 0.0".
        pageText.setText(getIntent().getDoubleExtra("latitude", 0) + ", " + getIntent().getDoubleExtra("longitude", 0));
    }
}
