/*
 * Shows a paged, pull-to-refresh list of official-account posts fetched with requestOAHomePage.
 * initView wires the refresh list and adapter. initData reads the arguments, subscribes to
 * ConcernEvent and reports a page event, and afterViewInit requests the first page. loadData,
 * handleResult and the callbacks share pageNum, firstPage and concernIds: pageNum rises only after
 * a successful page, while a retry, pull-down, tab resume or concern event sets it back to 1 so
 * the next result replaces the list. Tapping a post marks it read and opens
 * PlatformNewsDetailActivity.
 */
package app.officialaccount.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.common.ConcernEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import app.platformlist.PlatformListAdapter;
import app.util.TransitionUtils;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class PlatformListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        BaseRecyclerViewAdapter.OnItemClickListener {
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private LoadingView loadingView;
    private PlatformListAdapter adapter;
    private MenuChildEntity menuEntity;
    /**
     * Time of the last successful load in seconds, also persisted by saveRefreshTime.
     */
    private long lastRefreshTime;
    /**
     * Next page to request; starts at 1 and is advanced only in handleResult, so a failed later
     * page is requested again on the next scroll.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private String pageSource;
    /**
     * Comma-joined account ids built by buildConcernIds, sent with the next request and reset to
     * an empty string by a success or by a failed later page.
     */
    private String concernIds;
    private String classifyId;
    /**
     * Picks between the full-screen loading view and a silent busy flag; false after the first
     * success, true again after a failed first page.
     */
    private boolean firstPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xj_platform;
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(com.xjmty.tachengdiqu.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Retrying from the failure view always restarts at page 1 so the result replaces
                // the list.
                pageNum = 1;
                loadData();
            }
        });
        refreshLayout = findView(R.id.public_platform);
        refreshLayout.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Manual pull-up is off; scroll loading instead calls onPullUpToRefresh when the list end
        // is reached.
        refreshLayout.setPullLoadEnabled(false);
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));

        adapter = new PlatformListAdapter(currentActivity, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires arguments; menuEntity may still be null, which reportPageEvent handles with
        // empty classify values.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        pageSource = getArguments().getString("pageSource");
        // EventBus delivers ConcernEvent to the method named keyConcern; onDestroy unregisters.
        EventBus.getDefault().register(this, "keyConcern", ConcernEvent.class);
        reportPageEvent();
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void itemClick(int position, View view) {
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0)
            return;
        // View types 6 and 7 are not news items and open nothing
        if (adapter.getCustomViewType(position) == 6 || adapter.getCustomViewType(position) == 7)
            return;
        // The click position is used directly as the index into the adapter list.
        PlatformItem item = adapter.getList().get(position);
        item.setIsReaded(1);
        // The read marker key is the content id prefixed with PLATFORM.
        TransitionUtils.markAsRead(currentActivity, view, "PLATFORM" + item.getContentId());
        openNewsDetail(currentActivity, item.getContentId(), pageSource);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Resetting to page 1 makes handleResult clear the adapter before appending.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Uses the pageNum that handleResult already advanced, e.g. page 2 after the first
        // success.
        loadData();
    }

    /** Opens a post, as the feed and the account tabs do. */
    public static void openNewsDetail(Activity activity, String contentId, String pageSource) {
        Intent intent = new Intent(activity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", contentId);
        intent.putExtra("pageSource", pageSource);
        activity.startActivity(intent);
        // Animation is applied right after starting the detail screen so it covers that
        // transition.
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    public void loadData() {
        // Only one request runs at a time; both branches below set the busy state this check
        // reads.
        if (loadingView.isLoading())
            return;
        // Only the first load covers the screen; later loads keep the current rows visible.
        if (firstPage)
            loadingView.showLoading();
        else
            loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().requestOAHomePage(AccountUtils.getMemberId(currentActivity), classifyId, concernIds, pageNum, pageSize, PlatformEntity.class,
                new CmsSubscriber<PlatformEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformEntity entity) {
                        finishRefresh(true);
                        firstPage = false;
                        // The ids were sent with this request, so they are cleared to avoid
                        // resending them.
                        concernIds = "";
                        // An empty first page with no recommendations shows the empty view; an
                        // empty later page keeps the rows already shown.
                        if (pageNum == 1 && entity.getList().getData().size() == 0 && entity.getFirst_recommend().size() == 0) {
                            loadingView.showEmptyView();
                            return;
                        }
                        loadingView.showLoadSuccess();
                        handleResult(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh(false);
                        // A failed first page shows the failure view with its retry; a failed
                        // later page keeps the rows and leaves pageNum unchanged.
                        if (pageNum == 1) {
                            firstPage = true;
                            loadingView.showLoadFailed();
                        } else {
                            firstPage = false;
                            concernIds = "";
                            loadingView.showLoadSuccess();
                        }
                    }
                });
    }

    private void finishRefresh(boolean success) {
        // Both completions are signalled because the request may have come from either a pull-down
        // or a scroll load.
        refreshLayout.onPullDownRefreshComplete();
        refreshLayout.onPullUpRefreshComplete();
        if (success)
            saveRefreshTime();
    }

    private void saveRefreshTime() {
        String date = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Seconds since the epoch, unlike the millisecond value formatted for the label.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("XJ_PLATFORM_FRAGMENT", lastRefreshTime);
        refreshLayout.setLastUpdatedLabel(date);
    }

    private void handleResult(PlatformEntity entity) {
        if (entity == null)
            return;
        // Recommended accounts are shown as one extra card item at the end of the list
        if (entity.getFirst_recommend() != null && entity.getFirst_recommend().size() > 0) {
            PlatformItem item = new PlatformItem();
            item.setContent_type(PlatformListAdapter.CONTENT_TYPE_RECOMMEND);
            // Once the recommendation card is added, further paging is switched off so the card
            // stays the last item, which buildConcernIds relies on.
            entity.getList().setNextpage(false);
            item.setFirst_recommend(entity.getFirst_recommend());
            entity.getList().getData().add(item);
        }
        // Example: pageNum 1 clears the list, appends up to 15 rows and moves to page 2; page 2
        // appends and moves to 3.
        if (pageNum == 1) {
            adapter.clear();
        }
        adapter.appendToList(entity.getList().getData());
        pageNum = pageNum + 1;
        // Scroll loading continues only while the server reports a next page.
        refreshLayout.setHasMoreData(entity.getList().isNextpage());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pauses video playback when the fragment is paused.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        // Pauses video playback when the tab loses focus.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called through EventBus after a follow change; reloads page 1 with the recommended account
     * ids added to concernIds.
     */
    public void keyConcern(ConcernEvent event) {
        pageNum = 1;
        buildConcernIds();
        loadData();
    }

    // Joins the account ids of the recommended card into a comma separated list
    private void buildConcernIds() {
        // The recommendation card, when the list has one, is its last item (see handleResult); a
        // list of posts only has no ids to add.
        List<PlatformItem> items = adapter.getList();
        List<PlatformDetailEntity> entities = items.isEmpty() ? null : items.get(items.size() - 1).getFirst_recommend();
        // Example: recommended ids a, b, c give a,b,c appended to concernIds, with no comma after
        // the last.
        for (int i = 0; entities != null && i < entities.size(); i++) {
            if (i == entities.size() - 1) {
                concernIds = concernIds + entities.get(i).getAccountId();
            } else {
                concernIds = concernIds + entities.get(i).getAccountId() + ",";
            }
        }
    }

    private void reportPageEvent() {
        // Page event extras; classify id and name fall back to empty strings when no menu entity
        // was passed.
        Map<String, Object> extras = new TRSExtrasBuilder()
                .eventName(currentActivity.getString(R.string.platform_account))
                .pageType(currentActivity.getString(R.string.platform_account)).objectType("C90")
                .classifyID(menuEntity != null ? menuEntity.getMenuid() + "" : "")
                .classifyName(menuEntity != null ? menuEntity.getName() : "").build();
        com.calbedor.ta.TaSdk2.getInstance().onEvent("A0010", extras);
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        // Each tab resume starts a pull refresh after 500 ms, which goes through
        // onPullDownToRefresh and reloads page 1.
        refreshLayout.doPullRefreshing(true, 500L);
    }
}
