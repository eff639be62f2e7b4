/*
 * Shows one of three content fragments in a single frame, picked by the "type" intent extra.
 * initData stores the "type" and "name" extras, and initView then uses them to build the fragment
 * and its arguments, so initView depends on initData having run first. After the first resume,
 * each later resume posts a NewItem event on the default EventBus so that subscribers can refresh.
 */
package com.drabetro.cloud.xinjiang.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.officialaccount.platform.AttentionHomeFragment;

import broke.module.ui.page.fragment.BrokeFragment;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.ContentListFragment;
import com.drabetro.cloud.views.TitleView;
import com.xjmty.tachengdiqu.R;

import de.greenrobot.event.EventBus;

public class ConXJPlatformActivity extends BaseActivity {
    Fragment fragment;
    boolean firstResume = true;
    private int type;
    String name;

    @Override
    protected void initData(Bundle bundle) {
        // A missing "type" extra defaults to 0, which selects AttentionHomeFragment and keeps the
        // title bar visible.
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitleRes(com.wondertek.cj_yun.R.string.platform_account);
        titleView.applyDefaultStyle();
        titleView.getRightPlatMode();


        Bundle bundle = new Bundle();
        MenuChildEntity entity = new MenuChildEntity();
        // With no "name" extra the entity keeps its default name, but it is still passed to the
        // fragment under "entity" in every branch.
        if (name != null) {
            entity.setName(name);
        }

        // Type 0 keeps the title bar and type 1 hides it. Any other value, such as 2 or -1, falls
        // through to ContentListFragment with "isInSecondMenu" set to false and the title bar
        // hidden.
        if (type == 0) {
            fragment = new AttentionHomeFragment();
        } else if (type == 1) {
            fragment = new BrokeFragment();
            titleView.setVisibility(View.GONE);
        } else {
            fragment = new ContentListFragment();
            bundle.putBoolean("isInSecondMenu", false);
            titleView.setVisibility(View.GONE);
        }

        bundle.putSerializable("entity", entity);
        fragment.setArguments(bundle);
        // replace() swaps out whatever fragment the frame already holds, so the frame shows only
        // the fragment chosen here.
        getSupportFragmentManager().beginTransaction().replace(com.wondertek.cj_yun.R.id.setting_frame, fragment).commit();
    }


    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.aty_setting;
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped; later ones post a refresh event.
        if (firstResume) {
            firstResume = false;
            return;
        }
        EventBus.getDefault().post(new NewItem());
    }


}
