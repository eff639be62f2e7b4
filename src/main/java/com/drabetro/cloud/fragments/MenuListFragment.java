/*
 * Feeds a news list through BaseTvBroadcastFragment. initData sets the list type, setAdapter
 * attaches a NewsListAdapter2 that reports taps to itemClick, and loadSuccessViewState fills that
 * adapter with the loaded page.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter2;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * The news of a menu entry: the list whose type is the entry's menu id (argument "entity"; 0,
 * the news, without one). A tap opens the news detail.
 */
public class MenuListFragment extends BaseTvBroadcastFragment implements BaseRecyclerViewAdapter.OnItemClickListener {
    /**
     * Created in setAdapter; the load and click callbacks both use it, so they rely on setAdapter
     * having run first.
     */
    private NewsListAdapter2 adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        MenuChildEntity entity = getArguments() == null ? null : (MenuChildEntity) getArguments().getSerializable("entity");
        setListType(entity == null ? 0 : entity.getMenuid());
    }

    @Override
    public void setAdapter() {
        adapter = new NewsListAdapter2(currentActivity, getRecyclerView());
        adapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void loadSuccessViewState(MenuListEntity menuListEntity) {
        initRefreshViewState();
        // A result with no page and a page with no lists are both treated like an empty list.
        List<NewItem> items = menuListEntity.getList() == null ? null : menuListEntity.getList().getLists();
        if (items == null || items.isEmpty()) {
            getLoadingView().showEmptyView();
        } else {
            getLoadingView().showLoadSuccess();
            adapter.setList(items);
        }
    }

    @Override
    public void itemClick(int position, View view) {
        // Opens the detail for the row at the clicked position, taken from the adapter's current
        // list.
        ActivityUtils.startNewsDetailActivity(getActivity(), new Intent(), new Bundle(), adapter.getItem(position), true);
    }
}
