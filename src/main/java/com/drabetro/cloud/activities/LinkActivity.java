/*
 * Shows a web page in a CmsWebView. The title bar shows the "title" extra, and once the views are
 * set up the "url" extra is loaded; with no url, nothing is loaded. The web view is destroyed
 * before the activity's own teardown runs.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebView;
import com.wondertek.cj_yun.R;

/**
 * A web page of the app (extras "url", "title") in a CmsWebView, so the page reaches the JS-SDK.
 */
public class LinkActivity extends BaseFragmentActivity {
    /**
     * Assigned in initView, so it is still null before then; afterViewInit and onDestroy both rely
     * on it being set.
     */
    protected CmsWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitleText(getIntent().getStringExtra("title"));
        webView = findView(R.id.link_webview);
    }

    @Override
    protected void afterViewInit() {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
