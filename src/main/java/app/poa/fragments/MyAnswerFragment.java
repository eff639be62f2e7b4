/*
 * Shows a paged list of question-and-answer items for one account, given by the "accountid"
 * argument, in a pull-to-refresh list with an account header above the rows. Pull-down resets
 * pageIndex to 1 and calls loadData, and pull-up calls it again only while the last response
 * reported a next page. Each successful response goes first through showData, which replaces the
 * rows on page 1 and appends them on later pages, and then through updatePaging, which moves
 * pageIndex on. The time of the last successful refresh is kept in seconds under the
 * "PLATFORM_QA_HOME" preference key and shown as the list's last-updated label.
 */
package app.poa.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.xjmty.tachengdiqu.R;
import app.poa.adapter.POAQaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已回答
 */
public class MyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {

    private PullToRefreshListView refreshView;
    private LoadingView loadingView;
    private ListView listView;
    private POAQaAdapter adapter;
    private POAView headerView;

    private OpenCmsClient request;

    /**
     * Created in initData and handed to the adapter in initView, so the adapter and this fragment
     * share the same row list.
     */
    private List answers;

    /**
     * Next page to request, starting at 1; pull-down resets it, and each successful non-null
     * response raises it by one.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private int accountId;
    /**
     * True when a member id was found at start; markOwnAnswers later overwrites it for each item
     * it checks.
     */
    private boolean isMine;
    private boolean hasNextPage;
    private String memberId;
    /**
     * Seconds since the epoch, so it is multiplied by 1000 wherever it is formatted as a label.
     */
    private long lastRefreshTime;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Also stores memberId as a side effect, which markOwnAnswers compares item owners
        // against.
        isMine = loadMemberId();
        accountId = getArguments().getInt("accountid");

        answers = new ArrayList();
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                refreshView.doPullRefreshing(true,50);
            }
        });
        refreshView = findView(com.wondertek.cj_yun.R.id.lv_platform_my_answer);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullLoadEnabled(false);
        listView = refreshView.getRefreshableView();
        headerView = new POAView(currentActivity);
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        adapter = new POAQaAdapter(currentActivity, answers);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Reads the stored time of the last successful refresh, 0 if there is none, and then
        // starts a pull refresh that loads page 1.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_QA_HOME", 0);
        if (refreshView != null) {
            String lastTimeStr = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(lastTimeStr);
        }
        refreshView.doPullRefreshing(true,50);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returns true and stores the member id only when an account exists and its member id is not
     * empty; otherwise memberId keeps its earlier value.
     */
    private boolean loadMemberId() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null && !StringUtils.isEmpty(accountEntity.getMemberid())) {
            memberId = accountEntity.getMemberid();
            return true;
        } else {
            return false;

        }

    }

    /**
     * Keeps an item's answered flag only when the item belongs to the current member. The item's
     * member id is turned into a string and compared with memberId, so a null memberId never
     * matches. For example, an item with member id 42 and hasAnswer true stays answered only if
     * memberId is "42". The list is changed in place and returned.
     */
    private List<POAItemEntity> markOwnAnswers(List<POAItemEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            POAItemEntity entity = data.get(i);
            isMine = (entity.getMemberId() + "").equals(memberId);
            entity.setHasAnswer(entity.isHasAnswer() && isMine);
            data.set(i, entity);
        }
        return data;
    }

    /**
     * Called after showData, so showData still sees pageIndex 1 for the first page; a response
     * with no next page turns off loading more at the bottom of the list.
     */
    private void updatePaging(POADataEntity entity) {
        hasNextPage = entity.isNextpage();
        pageIndex++;
        if (!hasNextPage) {
            refreshView.setHasMoreData(false);
        }
    }

    /**
     * Ends both pull states whichever way the request went; only a success stores a new refresh
     * time.
     */
    private void finishRefresh(boolean success) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (success) {
            saveRefreshTime();
        }
    }

    /**
     * Stores the time in seconds under the same key that afterViewInit reads from, then shows it
     * as the label.
     */
    private void saveRefreshTime() {
        String lastTimeStr = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_QA_HOME", lastRefreshTime);
        refreshView.setLastUpdatedLabel(lastTimeStr);
    }

    private void loadData() {

        // Hides the loading view before the request; the answer then switches it to the empty,
        // success or failure state.
        loadingView.setVisibility(View.GONE);
        // Kept in a field so onDestroy can cancel it.
        request = CTMediaCloudRequest.getInstance().requestPOAFaqList(accountId, null, AccountUtils.getMemberId(currentActivity), 0, pageIndex, pageSize, POADataEntity.class,
                new CmsSubscriber<POADataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POADataEntity entity) {
                        finishRefresh(true);
                        // A null body shows the empty view and leaves pageIndex and hasNextPage as
                        // they were.
                        if (entity == null) {
                            loadingView.showEmptyView();
                            return;
                        }
                        loadingView.showLoadSuccess();
                        showData(entity);
                        updatePaging(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishRefresh(false);
                        // A failed later page keeps the rows already shown; only a failed first
                        // page switches to the failure view.
                        if (pageIndex == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    private void showData(POADataEntity entity) {
        if (entity == null) {
            return;
        }
        List<POAItemEntity> data = entity.getData();
        // The header is shown once any response with a body arrives, but it is filled with the
        // account only on page 1.
        headerView.setVisibility(View.VISIBLE);
        if (pageIndex == 1) {
            POADetailEntity account = entity.getAccount();
            headerView.setData(account, true, accountId + "");
            // A first page with null data leaves the old rows in place, and a later page with null
            // data adds none; markOwnAnswers needs the data to be non-null.
            if (data != null) {
                adapter.clearData();
                adapter.addData(markOwnAnswers(data));
            }
        } else if (data != null) {
            adapter.appendData(markOwnAnswers(data));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // hasNextPage is false until a response says otherwise, so a pull-up before the first
        // success only closes the pull state.
        if (hasNextPage) {
            loadData();
        } else {
            this.refreshView.onPullDownRefreshComplete();
            this.refreshView.onPullUpRefreshComplete();
            this.refreshView.setHasMoreData(false);
        }
    }


}
