/*
 * Shows a paged list of live items from the media cloud API in a RecyclerView with pull-to-refresh
 * and load-more. Every load goes through loadData, which returns early while the LoadingView
 * reports a request in progress. The first request shows the full loading view; later ones only
 * set its loading flag. The page field is the next page to request: onRefresh resets it to 1, and
 * a non-empty response replaces the rows on page 1 or extends them, then advances page. Tapping a
 * row opens the detail screen for the adapter's item at that position.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.adapters.RecyclerAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.LiveListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements OnRefreshLoadMoreListener, RecyclerAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;

    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private NewsListAdapter adapter;

    private String listId;
    /**
     * Next page to request, advanced only after a non-empty response is shown.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Cleared only on a successful response, so a failed first load shows the full loading view
     * again on retry.
     */
    private boolean firstLoad = true;
    private List<NewItem> newsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listId = getIntent().getStringExtra("listId");
        newsList = (List<NewItem>) getIntent().getSerializableExtra("list");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.tachengdiqu.R.id.title_view);
        titleView.setTitleRes(R.string.live);
        refreshLayout = findView(com.xjmty.tachengdiqu.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NewsListAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingView = findView(com.xjmty.tachengdiqu.R.id.loading_view);
        // Retry reissues the request for the unchanged page.
        loadingView.setFailedClickListener(() -> retryLoad());
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Uses the adapter's own list, so the position always indexes the rows as displayed.
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), adapter.getList().get(position), true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh restarts at page 1, whose rows replace the ones shown.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadData();
    }

    private void retryLoad() {
        loadData();
    }

    private void loadData() {
        // Acts as the in-flight guard: a gesture that arrives during a request sends nothing.
        if (loadingView.isLoading()) {
            return;
        }
        if (firstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().liveList(page, pageSize, LiveListEntity.class, new CmsSubscriber<LiveListEntity>(LiveActivity.this) {
            @Override
            public void onFailure(String error) {
                showLoadError();
            }

            @Override
            public void onSuccess(LiveListEntity liveListEntity) {
                finishedLoadData();
                firstLoad = false;
                // An empty result on a later page shows nothing new and leaves page unchanged;
                // only on page 1 does it show the empty view.
                if (liveListEntity != null && liveListEntity.getLists() != null && liveListEntity.getLists().size() != 0) {
                    showLiveList(liveListEntity);
                } else {
                    if (page == 1) {
                        loadingView.showEmptyView();
                    }
                }
            }
        });
    }

    private void showLiveList(LiveListEntity liveListEntity) {
        if (page == 1 && (liveListEntity == null || liveListEntity.getLists() == null || liveListEntity.getLists().size() == 0)) {
            loadingView.showEmptyView();
            return;
        }
        loadingView.showLoadSuccess();
        // Clearing on page 1 makes a refresh replace the old rows instead of appending to them.
        if (page == 1) adapter.clear();
        adapter.appendList(this, liveListEntity.getLists());
        // When isNextpage is false, no-more-data is set, but page still advances below.
        if (!liveListEntity.isNextpage()) {
            refreshLayout.setNoMoreData(true);
        }
        // After page 1 is shown, page becomes 2, so the next load-more requests page 2.
        page++;
    }

    private void finishedLoadData() {
        // Both spinners are stopped because either gesture may have started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        loadingView.setIsLoading(false);
    }

    private void showLoadError() {
        finishedLoadData();
        // A failure on a later page keeps the shown rows and only stops the spinners.
        if (page == 1) {
            loadingView.showLoadFailed();
        }
    }
}
