/*
 * Shows a paged, pull-to-refresh list of official accounts for one area, filled through
 * UnsubscribedPlatformAdapter. initData reads area_id, initView wires the refresh layout, list and
 * loading view, and afterViewInit starts the first load. loadData asks for the current page,
 * appends it and moves page forward. Refresh and the retry after a failed first load reset page to
 * 1, while load-more keeps it. A row tap opens the account's detail screen unless getIsblack() is
 * 1, which shows a toast instead.
 */
package app.officialaccount.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.platform.adapter.UnsubscribedPlatformAdapter;
import com.drabetro.cloud.adapters.RecyclerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.tachengdiqu.R;

public class AttentionListFragment extends BaseFragment implements RecyclerAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    private String areaId;
    /**
     * Next page to request: 1 before the first load, then one past the last page appended.
     */
    private int page = 1;
    private int pageSize = 15;
    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;
    private UnsubscribedPlatformAdapter adapter;

    private void loadData(){
        // Only one request runs at a time: a call while another is pending is dropped, and calls
        // made before initView sets loadingView do nothing.
        if (null == loadingView || loadingView.isLoading())
            return;

        loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().requestOASubscribeList(AccountUtils.getMemberId(currentActivity),page,pageSize,areaId,"0","",PlatformListEntity.class,new CmsSubscriber<PlatformListEntity>(currentActivity){

            @Override
            public void onSuccess(PlatformListEntity entity) {
                finishRefresh();
                // A null or empty answer adds nothing and leaves page as it was; only on page 1
                // does it show the empty view.
                if (null != entity && null != entity.getData() && entity.getData().size() != 0){
                    loadingView.showLoadSuccess();
                    if (page == 1) {
                        // Page 1 replaces the rows, so a refresh does not duplicate them.
                        adapter.clear();
                    }
                    adapter.appendToList(entity.getData());
                    // Example: after pages 1 and 2 load, page is 3, so the next load-more asks for
                    // page 3.
                    page++;
                    // A page with no next page turns load-more off, and a later page 1 that has
                    // more turns it back on.
                    refreshLayout.setNoMoreData(!entity.isNextpage());
                }else {
                    if (page == 1){
                        loadingView.showEmptyView();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                // A failed later page keeps the rows already shown and leaves page unchanged, so
                // the next load-more asks for the same page again.
                if (page == 1){
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    private void finishRefresh() {
        // Every answer ends the request; the end states below set their own look.
        loadingView.setIsLoading(false);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (null != getArguments()){
            areaId = getArguments().getString("area_id");
        }
    }

    @Override
    protected void initView(View view) {
        refreshLayout  = this.findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off while the rows do not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        RecyclerView recyclerView = findView(com.wondertek.cj_yun.R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(currentActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UnsubscribedPlatformAdapter(currentActivity, this);
        recyclerView.setAdapter(adapter);

        loadingView = this.findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                page = 1;
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.fragment_attention;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter.getList().get(position).getIsblack() == 1){
            ToastUtils.show(currentActivity,currentActivity.getResources().getString(com.wondertek.cj_yun.R.string.platform_isblack));
        }else {
            Intent intent = new Intent(currentActivity, PublicPlatformDetailActivity.class);
            intent.putExtra("accountid",adapter.getList().get(position).getAccountId());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page =1;
        loadData();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (null != refreshLayout){
            // The list refreshes each time the tab returns; before initView the refresh layout is
            // null and nothing happens.
            refreshLayout.autoRefresh();
        }
    }
}
