/*
 * Shows one account's posts in a PlatformListAdapter inside a pull-to-refresh list, loading pages
 * of 15 by account id. Page 1 loads on first display, on a pull down and on a tap of the failed
 * view. Reaching the list end loads nextPage, which each successful load sets to the page after
 * the one loaded. A tap on a row opens the post's news detail by its content id.
 */
package app.platformlist.account;

import android.os.Bundle;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.entity.PlatformEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import app.officialaccount.platform.PlatformListFragment;
import app.platformlist.PlatformListAdapter;

/**
 * The posts of one official account (String argument "accountId"), paged, with pull to refresh.
 */
public class PlatformAccountFragment extends BaseFragment
        implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {
    private String accountId;
    /**
     * The page the next scroll to the end asks for; starts at 1 and becomes page + 1 after each
     * successful load.
     */
    private int nextPage = 1;
    private PullToRefreshRecyclerView refreshLayout;
    private LoadingView loadingView;
    private PlatformListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xj_platform;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read in initData, so accountId is set before any loadData call.
        accountId = getArguments().getString("accountId");
    }

    @Override
    protected void initView(View view) {
        // The loading view's id is taken from another package's R class.
        loadingView = findView(com.xjmty.tachengdiqu.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.showLoading();
                loadData(1);
            }
        });
        refreshLayout = findView(R.id.public_platform);
        // Pull-up loading is off and loading on scroll is on, so onPullUpToRefresh fires when the
        // list end is reached.
        refreshLayout.setPullLoadEnabled(false);
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        adapter = new PlatformListAdapter(currentActivity, refreshLayout.getRefreshableView());
        refreshLayout.getRefreshableView().setAdapter(adapter);
        // The position indexes the adapter's list; the detail is opened with the row's content id
        // and a null third argument.
        adapter.setOnItemClickListener((position, row) -> PlatformListFragment.openNewsDetail(currentActivity,
                adapter.getList().get(position).getContentId(), null));
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        loadData(1);
    }

    /** Loads the page; page 1 replaces the rows, a later one adds to them. */
    private void loadData(final int page) {
        // Asks for 15 rows per page.
        CTMediaCloudRequest.getInstance().requestOAContentList(accountId, page, 15, PlatformEntity.class,
                new CmsSubscriber<PlatformEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformEntity entity) {
                        // A reply without an entity or without a list is handled as a failure,
                        // which also ends the refresh indicators.
                        if (entity == null || entity.getList() == null) {
                            onFailure(null);
                            return;
                        }
                        // Both indicators are ended whichever direction started the load.
                        refreshLayout.onPullDownRefreshComplete();
                        refreshLayout.onPullUpRefreshComplete();
                        if (page == 1) {
                            // Page 1 replaces the rows and a later page adds to them; for example,
                            // page 2 after a page 1 of 15 rows leaves 30 rows.
                            adapter.clear();
                        }
                        adapter.appendToList(entity.getList().getData());
                        nextPage = page + 1;
                        // When the server says there is no next page, scroll loading stops.
                        refreshLayout.setHasMoreData(entity.getList().isNextpage());
                        // The empty view shows only when no rows remain after the append, so an
                        // empty later page keeps the rows already shown.
                        if (adapter.getList().isEmpty()) {
                            loadingView.showEmptyView();
                        } else {
                            loadingView.showLoadSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        refreshLayout.onPullDownRefreshComplete();
                        refreshLayout.onPullUpRefreshComplete();
                        // A failed later page only ends the indicators and leaves the rows; only a
                        // failed page 1 shows the failed view.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData(nextPage);
    }

    @Override
    public void onClick(View v) {
    }
}
