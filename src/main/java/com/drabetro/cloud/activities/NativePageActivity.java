package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * A native page that a web page opens: a title and a line of text, set from the intent.
 */
public abstract class NativePageActivity extends BaseActivity {
    protected TitleView titleView;
    protected TextView pageText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_page;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // Both views must be in activity_native_page, because subclasses set their text without
        // null checks.
        titleView = findView(R.id.title_view);
        pageText = findView(R.id.page_text);
    }

    @Override
    public void onClick(View v) {
    }
}
