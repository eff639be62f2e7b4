/*
 * Host fragment: reads its arguments, titles or hides the header, then puts one child list
 * fragment, chosen by currentTab, into the content_list container.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.adapters.TVFragment;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * The list of a menu entry: by the "currentTab" argument the TV channels (1), the radio stations
 * (2), or else the news of the entry (argument "entity"), which also gives the header its title.
 */
public class ContentListFragment extends BaseFragment {
    private int currentTab;
    private MenuChildEntity entity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments currentTab stays 0 and entity stays null, which picks the news list
        // and hides the title.
        if (getArguments() != null) {
            currentTab = getArguments().getInt("currentTab");
            entity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
    }

    @Override
    protected void initView(View view) {
        TitleView titleView = findView(R.id.content_title);
        if (entity == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setTitleText(entity.getName());
        }
        // The child is only added when none is there, so a recreated fragment whose child the
        // manager restored does not get a second one.
        if (getChildFragmentManager().findFragmentById(R.id.content_list) == null) {
            Fragment list = currentTab == 1 ? new TVFragment() : currentTab == 2 ? new BroadcastFragment() : new MenuListFragment();
            // The child gets this fragment's own arguments, so MenuListFragment reads the same
            // "entity" itself; e.g. currentTab 3 with menu id 12 opens list type 12.
            list.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.content_list, list).commit();
        }
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
