/*
 * Runs a paged consult list whose data comes only from the subclass's requestConsultList. loadPage
 * wraps each request in a subscriber that ends both refresh indicators, clears the rows and saves
 * the refresh time on page 1, appends the rows and switches the loading view. pageIndex holds the
 * last page that succeeded, so reaching the list end asks for the page after it. cacheKey is read
 * in afterViewInit, so it has to be set before then.
 */
package app.poa.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import app.consult.adapter2.ConsultItemBinder;
import app.poa.adapter.ConsultNewsAdapter;

/**
 * A paged list of consults under a header: the first page on opening and on a pull down, the
 * next at the list's end, the loading, empty and failed states, and the time of the last
 * refresh (seconds) kept under {@link #cacheKey}. Subclasses set the key in initData and make
 * the request; a tap opens the consult.
 */
public abstract class BaseConsultFragment extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        BaseRecyclerViewAdapter.OnItemClickListener {

    /**
     * Preference key for the time of the last successful page-1 load, in seconds.
     */
    protected String cacheKey;
    /** Room above the rows for a header; empty here. */
    protected View headerView;
    /**
     * Protected so subclasses can reach the rows; itemClick reads the tapped item from it by
     * position.
     */
    protected ConsultNewsAdapter adapter;

    private PullToRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    /** The last page shown. */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initView(View view) {
        // Pull-up loading is off and loading on scroll is on, so onPullUpToRefresh fires when the
        // list end is reached.
        refreshView = findView(R.id.newslistview);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.showLoading();
                loadPage(1);
            }
        });
        RecyclerViewWithHeaderFooter recyclerView = refreshView.getRefreshableView();
        // An empty LinearLayout added as the list header; the rows appear below whatever is put
        // into it.
        headerView = new LinearLayout(currentActivity);
        recyclerView.addHeaderView(headerView);
        adapter = new ConsultNewsAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // A missing key gives 0. The stored seconds are multiplied by 1000 for the label; for
        // example, 90 stored gives 90000 ms.
        long lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
        refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(lastRefreshTime * 1000));
        loadingView.showLoading();
        loadPage(1);
    }

    /**
     * Implementations request the given page and must report to the given subscriber, which is
     * what fills the list.
     */
    protected abstract void requestConsultList(int pageIndex, CmsSubscriber<ConsultListDataEntity> cmsSubscriber);

    @Override
    public void itemClick(int position, View view) {
        // Opens the item's URL; an item without one opens nothing.
        ConsultItemBinder.openItem(currentActivity, adapter.getItem(position), view);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Asks for the page after the last one that succeeded.
        loadPage(pageIndex + 1);
    }

    @Override
    public void onClick(View v) {
    }

    private void loadPage(final int page) {
        requestConsultList(page, new CmsSubscriber<ConsultListDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultListDataEntity entity) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // Page 1 replaces the rows and records now as the last refresh time.
                if (page == 1) {
                    adapter.clear();
                    long now = System.currentTimeMillis();
                    // Saved in seconds, which matches the multiplication by 1000 in afterViewInit.
                    XmlUtils.getInstance(currentActivity).saveKey(cacheKey, now / 1000);
                    refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(now));
                }
                // A null entity on page 1 still leaves the list cleared and pageIndex unchanged.
                if (entity != null) {
                    pageIndex = page;
                    adapter.appendToList(entity.getData());
                }
                // Scroll loading continues only when the entity says there is a next page; a null
                // entity stops it.
                refreshView.setHasMoreData(entity != null && entity.isNextpage());
                // Empty view when no rows remain after this step; otherwise the list is shown.
                if (adapter.getCount() == 0) {
                    loadingView.showEmptyView();
                } else {
                    loadingView.showLoadSuccess();
                }
            }

            @Override
            public void onFailure(String error) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // A failure keeps any rows already shown and shows the failed view only when there
                // are none; for example, a failed page 3 leaves pages 1 and 2 in place.
                if (adapter.getCount() == 0) {
                    loadingView.showLoadFailed();
                }
            }
        });
    }
}
