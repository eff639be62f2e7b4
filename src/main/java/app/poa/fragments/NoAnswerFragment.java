/*
 * Shows the current member's unanswered questions in a swipe-menu list inside a
 * SmartRefreshLayout, and swiping a row reveals a red delete button. Refresh resets pageIndex to 1
 * while load-more keeps it. Both go through loadData, which uses the loading view's isLoading flag
 * to allow one request at a time and hands each non-empty response to appendPage. A delete sends
 * the row's faq id to the server and removes the row only when the reply's data equals 1. The
 * member id is looked up from the stored account and cached once found.
 */
package app.poa.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import app.poa.adapter.POANoAnswerAdapter;

/**
 * 当前用户提出问题的未回答数据
 */
public class NoAnswerFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
    private LoadingView loadingView;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private POANoAnswerAdapter adapter;

    /**
     * Both requests are kept so onDestroy can cancel any that are still in flight.
     */
    private OpenCmsClient loadRequest;
    private OpenCmsClient deleteRequest;

    /**
     * Next page to request; appendPage raises it by one after each non-empty page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Cached by getMemberId, and null until an account with a member id is found.
     */
    private String memberId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_no_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        loadingView = findView(com.xjmty.tachengdiqu.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Hides the failure view and lets autoRefresh drive onRefresh, which reloads page
                // 1.
                loadingView.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            }
        });

        swipeRecyclerView = findView(R.id.recycler_view);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        //下拉加载
        refreshLayout = findView(com.xjmty.tachengdiqu.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Every row gets the same right-side menu holding one delete item, whatever its view type.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // 100 dp, turned into pixels for the current screen density.
                deleteItem.setWidth(dpToPx(100));
                // The button fills the row height.
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setText(currentActivity.getString(R.string.delete));
                deleteItem.setTextSize(18);
                deleteItem.setTextColor(Color.WHITE);
                rightMenu.addMenuItem(deleteItem);
            }
        };

        swipeRecyclerView.setSwipeMenuCreator(creator);
        // The menu has one item, so any menu click is taken as a delete of that row.
        swipeRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                deleteItem(menuBridge.getAdapterPosition());
            }
        });

        adapter = new POANoAnswerAdapter(currentActivity);
        swipeRecyclerView.setAdapter(adapter);
        // Starts the first load through onRefresh.
        refreshLayout.autoRefresh();
    }

    /**
     * Looks the item up by its adapter position at swipe time and sends its faq id as a string,
     * together with the member id. The position is final, so the reply removes that same index.
     */
    private void deleteItem(final int position) {

        POAItemEntity entity = adapter.getList().get(position);
        int faqId = entity.getFaqid();
        deleteRequest = CTMediaCloudRequest.getInstance().deletePOAFaq(getMemberId(), faqId + "", PlatformCommon.class, new CmsSubscriber<PlatformCommon>
                (currentActivity) {
            @Override
            public void onSuccess(PlatformCommon entity) {
                onDeleteResult(entity, position);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
            }

        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null reply, or any data value other than 1, counts as a failure and keeps the row. On
     * success the row is removed from the adapter's list by index and the whole list is redrawn.
     */
    private void onDeleteResult(PlatformCommon result, int position) {
        if (result == null || result.getData() != 1) {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
        } else {
            adapter.getList().remove(position);
            adapter.notifyDataSetChanged();
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
        }
    }

    /**
     * Converts density-independent pixels to pixels and drops the fraction; at density 2.0, 100 dp
     * gives 200 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * Returns the cached id when it is set; otherwise reads it from the stored account. With no
     * account or no member id it returns null and tries the lookup again on the next call.
     */
    private String getMemberId() {
        if (memberId != null) {
            return memberId;
        }
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        if (account != null) {
            memberId = account.getMemberid();
        }
        return memberId;
    }

    /**
     * A null response, null data and zero items all count as empty.
     */
    private boolean isEmptyData(POADataEntity entity) {
        if (entity == null || entity.getData() == null || entity.getData().size() == 0) {
            return true;
        }
        return false;
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        loadingView.setIsLoading(false);
    }

    /**
     * Must run before pageIndex is raised: page 1 replaces the adapter's list and later pages
     * append to it. Load-more stays on only while the server reports a next page. For example,
     * after page 1 with a next page, pageIndex becomes 2 and the next load-more asks for page 2.
     */
    private void appendPage(POADataEntity entity) {
        if (pageIndex == 1) {
            adapter.setList(currentActivity, entity.getData());
        } else {
            adapter.appendToList(entity.getData());
        }
        refreshLayout.setEnableLoadMore(entity.isNextpage());
        pageIndex++;
    }

    private void loadData() {

        // The isLoading flag blocks overlapping requests. It is set to true here, and every
        // answer clears it again in finishRefreshing.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        loadRequest = CTMediaCloudRequest.getInstance().requestPOAFaqList(0, getMemberId(), null, 2, pageIndex, pageSize, POADataEntity.class, new CmsSubscriber<POADataEntity>
                (currentActivity) {
            @Override
            public void onSuccess(POADataEntity entity) {
                finishRefreshing();
                // An empty page shows the empty view only when nothing is listed yet, and it
                // leaves pageIndex and the load-more setting as they were.
                if (isEmptyData(entity)) {
                    if (adapter.getItemCount() == 0) {
                        loadingView.showEmptyView();
                    }
                    return;
                }
                loadingView.showLoadSuccess();
                appendPage(entity);
            }

            @Override
            public void onFailure(String msg) {
                finishRefreshing();
                // Shows the failure view only when nothing is listed yet, so rows already loaded
                // stay visible.
                if (adapter.getItemCount() == 0) {
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(loadRequest);
        cancelApiRequest(deleteRequest);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        loadData();
    }


    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // Page 1 then replaces the whole list in appendPage.
        pageIndex = 1;
        loadData();
    }
}
