/*
 * Lays out the scanner screen. The title comes from a string resource, and once the views exist,
 * the scan frame's width, height and top margin are taken from the intent's integer extras. Any
 * extra that is missing falls back to the value the layout already gave, so the frame keeps its
 * layout size unless the caller overrides it.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * The QR scanner's screen: its frame placed and sized as the caller asks ("scan_frame_top_padding",
 * "scan_frame_width", "scan_frame_height" in px); no camera preview here.
 */
public class FiveScannerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitleRes(R.string.scan_title);
    }

    @Override
    protected void afterViewInit() {
        View frame = findView(R.id.scan_frame);
        // The cast requires the frame's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
        params.width = getIntent().getIntExtra("scan_frame_width", params.width);
        params.height = getIntent().getIntExtra("scan_frame_height", params.height);
        params.topMargin = getIntent().getIntExtra("scan_frame_top_padding", params.topMargin);
        // The params are set back on the view so that it lays out again with the new size and
        // margin.
        frame.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
    }
}
