package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

import app.poa.fragments.MyAnswerFragment;

/**
 * A government account's questions and answers; String extra "accountid" names the account.
 */
public class PlatformQaHomeActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_qa_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitleRes(R.string.poa_qa_home);
    }

    @Override
    protected void afterViewInit() {
        // MyAnswerFragment reads the account id as an int.
        Bundle args = new Bundle();
        try {
            // parseInt throws NumberFormatException on null or non-numeric text, so a missing
            // extra lands in the catch with no "accountid" set.
            args.putInt("accountid", Integer.parseInt(getIntent().getStringExtra("accountid")));
        } catch (NumberFormatException e) {
            // No account: the fragment asks for account 0, which has no questions.
        }
        // The arguments are set before the commit, so the fragment has them from its first
        // callback.
        MyAnswerFragment fragment = new MyAnswerFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
