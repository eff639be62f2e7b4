/*
 * Shows a paged list of info items, filtered by the "content_type" argument, in a pull-to-refresh
 * recycler view with a slide view as its header. Pull-down sets pageIndex to 1 and pull-up keeps
 * it; both call loadData, which sends the request through requestList and on success replaces the
 * rows for page 1 or appends them otherwise. Subclasses can change the request by overriding
 * requestList and can see each loaded page through onItemsLoaded. The time of the last answered
 * request is stored in seconds under cacheKey and shown as the last-updated label, and
 * refreshIfStale uses it to skip refreshes within 300 seconds.
 */
package app.poa.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;
import app.poa.adapter.POAInfoRecyclerAdapter;
import app.poa.adapter2.POAInfoRecyclerBinder;

import java.util.List;

public class PoaInfoListFragment extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        LoadingView.OnFailedClickListener,
        com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemClickListener

{
    protected PullToRefreshRecyclerView refreshView;
    protected LoadingView loadingView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected BaseSlideNewsView slideNewsView;
    protected POAInfoRecyclerAdapter adapter;

    /**
     * Preference key for the last refresh time, set in initData.
     */
    protected String cacheKey;

    protected int pageIndex = 1;
    protected int pageSize = 20;

    /**
     * Seconds since the epoch; 0 means there has been no refresh yet.
     */
    protected long lastRefreshTime = 0;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    protected int contentType;


    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "poa_info_list";
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
        if(getArguments() != null) {
            contentType = getArguments().getInt("content_type");
        }
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);

        loadingView = findView(com.xjmty.tachengdiqu.R.id.loading_view);
        loadingView.setFailedClickListener(this);

        recyclerView = refreshView.getRefreshableView();
        slideNewsView = new FiveSlideNewsView(currentActivity);
        LinearLayout headerLinearLayout = new LinearLayout(currentActivity);
        headerLinearLayout.addView(slideNewsView);
        // The slide view sits inside a plain LinearLayout, and that layout is what is added as the
        // recycler view's header.
        recyclerView.addHeaderView(headerLinearLayout);
        adapter = new POAInfoRecyclerAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        if (refreshView != null) {
            String lastTimeStr = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(lastTimeStr);
        }
        // If the loading view already reports loading, the first load is skipped; otherwise it
        // shows the loading state and loads from pageIndex, which is 1 by default.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        loadData();
    }

    @Override
    public void itemClick(int position, View view) {
        POAInfoRecyclerBinder.openItem(currentActivity, adapter.getItem(position), view);
    }

    /**
     * Clears the stored time and forces a pull refresh, which reloads page 1 through
     * onPullDownToRefresh.
     */
    @Override
    public void onFailedClick() {
        lastRefreshTime = 0;
        loadingView.showLoadSuccess();
        refreshIfStale(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        pageIndex = 1;
        loadData();
    }


    /**
     * Example: with now at 1000 s and the last refresh at 600 s, the gap is 400 s, which is over
     * 300, so it refreshes; at 800 s the gap is 200 s, so it refreshes only when forced.
     */
    protected void refreshIfStale(boolean forceRefresh) {
        if (refreshView == null) {
            return;
        }
        long newTime = System.currentTimeMillis() / 1000;
        // refresh when the last refresh is older than 300 seconds, never happened, or is forced
        boolean isRefresh = newTime - lastRefreshTime > 300 || lastRefreshTime == 0 || forceRefresh;
        if (isRefresh) {
            refreshView.doPullRefreshing(true, 50);
        }
    }

    /**
     * Hook for subclasses, called with each non-empty page before the adapter is updated; it does
     * nothing here.
     */
    protected void onItemsLoaded(List<POAInfoItemEntity> items) {
    }

    protected void loadData() {
        requestList(new CmsBackgroundSubscriber<POASearchInfoListEntity>(currentActivity) {
            @Override
            public void onSuccess(POASearchInfoListEntity entity) {
                // Runs before the data checks, so an empty answer still stores a new refresh time.
                finishRefresh();
                if (entity == null || entity.getData() == null || entity.getData().size() <= 0) {
                    if (pageIndex == 1) {
                        loadingView.showEmptyView();
                    }
                    return;
                }
                // Read before pageIndex may be raised. pageIndex moves on only when the server
                // reports a next page; otherwise loading more is turned off.
                boolean firstPage = pageIndex == 1;
                if (entity.isNextpage()) {
                    pageIndex++;
                } else {
                    refreshView.setHasMoreData(false);
                }
                onItemsLoaded(entity.getData());
                if (firstPage) {
                    adapter.clear();
                }
                adapter.appendToList(entity.getData());
            }

            @Override
            public void onFailure(String msg) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // Only a failed first page shows the failure view, and the stored refresh time
                // stays unchanged.
                if (pageIndex == 1) {
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    /**
     * Sends the member id, content type, an empty string and the current page with its size;
     * subclasses may override it to change the request.
     */
    protected void requestList(CmsBackgroundSubscriber<POASearchInfoListEntity> subscriber) {
        CTMediaCloudRequest.getInstance()
                .requestPOAInfoList(AccountUtils.getMemberId(currentActivity), contentType, "", pageIndex, pageSize, POASearchInfoListEntity.class, subscriber);
    }

    /**
     * Also stores the current time under cacheKey, so refreshIfStale measures from the last
     * answered request.
     */
    protected void finishRefresh() {
        loadingView.showLoadSuccess();
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        String lastTimeStr = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(lastTimeStr);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData();
    }

    @Override
    public void onClick(View v) {

    }
}
