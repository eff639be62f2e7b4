/*
 * Hosts a BrokeFragment: initView puts a new fragment into the layout's fl_content frame, and the
 * remaining lifecycle hooks do nothing.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.drabetro.cloud.base.BaseActivity;
import com.wondertek.cj_yun.R;

import broke.module.ui.page.fragment.BrokeFragment;

public class BrokeActivity extends BaseActivity {
    private FrameLayout contentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.broke_activity_xml;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        contentLayout = findView(R.id.fl_content);
        BrokeFragment fragment = new BrokeFragment();
        // replace removes any fragment already in fl_content; commit schedules the transaction
        // rather than running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {

    }
}
