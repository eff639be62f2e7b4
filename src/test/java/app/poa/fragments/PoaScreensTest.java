/*
 * Drives the political official-account screens under Robolectric against a test server whose
 * questions, answers and routes the tests seed or replace. The screens covered are the Q&A home
 * with its paging, the unanswered-question list with load-more and swipe-to-delete, the info list,
 * a failing info list, and the two consult lists. Each test seeds data through routes() before
 * opening its screen, because the first page loads as soon as the screen is created. It then waits
 * with idleUntil for the rows to arrive. A route replaced with server.route is put back in a
 * finally block so that later tests see normal answers.
 */
package app.poa.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.officialaccount.activity.PlatformQaHomeActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.LauncherActivity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.poa.PoaTest;
import app.poa.adapter.POAQaAdapter;

public class PoaScreensTest extends PoaTest {

    @Test
    public void qaHomeShowsTheAccountsAnsweredQuestionsPageByPage() throws Exception {
        // The member id signed in here must match the second argument of addQuestion, or the
        // seeded questions are not this member's.
        signIn("2001");
        // Twenty answered questions plus one already-seeded question from another member make 21
        // rows, one more than the first page of 20 holds. That leaves exactly one row for the
        // pull-up below.
        for (int i = 1; i <= 20; i++) {
            routes().addQuestion("2", "2001", "问题" + i, "答复" + i);
        }
        // As the official-account card opens it.
        FragmentActivity activity = Robolectric.buildActivity(PlatformQaHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlatformQaHomeActivity.class).putExtra("accountid", "2")).setup().get();
        PullToRefreshListView refreshView = activity.findViewById(R.id.lv_platform_my_answer);
        ListView list = refreshView.getRefreshableView();
        // The pull-to-refresh list wraps the real adapter in a HeaderViewListAdapter, so counts
        // and items are read from the wrapped adapter, whose positions exclude headers and
        // footers.
        POAQaAdapter adapter = (POAQaAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        idleUntil(() -> adapter.getCount() == 20);
        assertTrue(texts(list).contains("额敏县人社局"));
        // The seeded question of another member, then this member's answered ones, marked.
        String first = texts(adapter.getView(0, null, list));
        assertTrue(first.contains("养老保险可以补缴吗？") && first.contains("符合条件的可以补缴"));
        assertFalse(first.contains("已回答"));
        // The trailing pipe in the expected text keeps 问题10 to 问题19 from also matching 问题1.
        assertTrue(texts(adapter.getView(1, null, list)).contains("问题1|"));
        assertTrue(texts(adapter.getView(1, null, list)).contains("已回答"));

        MyAnswerFragment fragment = (MyAnswerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The fragment's pull-up handler is called directly instead of simulating a drag, which
        // asks for the second page.
        fragment.onPullUpToRefresh(refreshView);
        idleUntil(() -> adapter.getCount() == 21);
        // Index 20 is the 21st row: the seeded question and 问题1 to 问题19 fill the first page, so
        // only 问题20 comes on page two.
        assertEquals("问题20", adapter.getItem(20).getQuestion());

        // A later page without data ends the paging and keeps the rows.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // A pull-down refresh reloads page one, dropping the count from 21 back to 20 and
        // resetting the footer to its load-more text.
        refreshView.doPullRefreshing(false, 0);
        idleUntil(() -> adapter.getCount() == 20 && texts(rows.getView(rows.getCount() - 1, null, list)).contains("上拉加载更多"));
        // Only page 2 gets an empty JSON object; every other page still goes through the normal
        // handler.
        server.route("poa/faq/list", params -> "2".equals(params.get("page")) ? new JSONObject() : routes().faqList(params));
        try {
            fragment.onPullUpToRefresh(refreshView);
            idleUntil(() -> texts(rows.getView(rows.getCount() - 1, null, list)).contains("没有更多数据了"));
        } finally {
            server.route("poa/faq/list", routes()::faqList);
        }
        // The empty page changes only the footer; the 20 rows already shown are kept.
        assertEquals(20, adapter.getCount());
    }

    @Test
    public void unansweredQuestionsLoadPageByPageAndGoBySwipe() throws Exception {
        // Account "1" and member 2101 are used here, apart from the Q&A home test's data, and none
        // of the questions has an answer.
        signIn("2101");
        for (int i = 1; i <= 21; i++) {
            routes().addQuestion("1", "2101", "未答" + i, null);
        }
        NoAnswerFragment fragment = (NoAnswerFragment) launch("我的未回答提问");
        RecyclerView recyclerView = fragment.getView().findViewById(R.id.recycler_view);
        // The first page comes without a pull.
        idleUntil(() -> recyclerView.getAdapter().getItemCount() == 20);
        idleUntil(() -> texts(recyclerView).contains("未答1|"));
        // Calling onLoadMore with the fragment's own SmartRefreshLayout asks for the second page,
        // which holds only 未答21.
        fragment.onLoadMore(fragment.getView().<SmartRefreshLayout>findViewById(R.id.smart_refresh_layout));
        idleUntil(() -> recyclerView.getAdapter().getItemCount() == 21);

        // The delete button of the first row's swipe menu.
        ViewGroup row = (ViewGroup) recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The swipe row's second child is the menu, and that menu's first child is the delete
        // button.
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertTrue(texts(delete).contains("删除"));
        delete.performClick();
        idleUntil(() -> recyclerView.getAdapter().getItemCount() == 20);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A direct request, outside the screen, checks that the server really removed the first
        // question: 20 remain and 未答2 now leads.
        POADataEntity left = fetch(s -> CTMediaCloudRequest.getInstance().requestPOAFaqList(0, "2101", null, 2, 1, 50, POADataEntity.class, s));
        assertEquals(20, left.getData().size());
        assertEquals("未答2", left.getData().get(0).getQuestion());
    }

    @Test
    public void aRefreshFindingNoQuestionsLeavesLaterRefreshesWorking() throws Exception {
        signIn("2102");
        // addQuestion returns the new question's id, which the delete request below needs.
        int first = routes().addQuestion("1", "2102", "先问的问题", null);
        NoAnswerFragment fragment = (NoAnswerFragment) launch("我的未回答提问");
        RecyclerView recyclerView = fragment.getView().findViewById(R.id.recycler_view);
        SmartRefreshLayout refreshLayout = fragment.getView().findViewById(R.id.smart_refresh_layout);
        LoadingView loadingView = fragment.getView().findViewById(R.id.loading_view);
        idleUntil(() -> recyclerView.getAdapter().getItemCount() == 1);

        // The question goes on another device; the refresh finds none and keeps the row.
        PlatformCommon deleted = fetch(s -> CTMediaCloudRequest.getInstance().deletePOAFaq("2102", first + "", PlatformCommon.class, s));
        // The delete reports one removed question, so the next refresh finds none on the server.
        assertEquals(1, deleted.getData());
        // autoRefresh returns true when the layout starts a refresh, and the wait on the loading
        // view marks the end of that empty round.
        assertTrue(refreshLayout.autoRefresh());
        idleUntil(() -> !loadingView.isLoading());
        routes().addQuestion("1", "2102", "后问的问题", null);
        // A second refresh must still run and show the new question after the empty round.
        assertTrue(refreshLayout.autoRefresh());
        idleUntil(() -> texts(recyclerView).contains("后问的问题"));
    }

    @Test
    public void infoListShowsItsContentTypeAndATapOpensTheItem() throws Exception {
        PoaInfoListFragment fragment = (PoaInfoListFragment) launch("政务资讯");
        // The info list's adapter is read through the fragment's adapter field, which is where its
        // three items are counted.
        idleUntil(() -> fragment.adapter.getItemCount() == 3);
        assertEquals("五一假期政务服务安排", fragment.adapter.getItem(0).getTitle());
        RecyclerView recyclerView = fragment.getView().<PullToRefreshRecyclerView>findViewById(R.id.newslistview).getRefreshableView();
        // Under the slide header.
        idleUntil(() -> recyclerView.findViewHolderForAdapterPosition(2) != null);
        // Adapter position 2 is the second item because the slide header takes position 0, which
        // puts item 0 at position 1.
        View second = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(texts(second).contains("不动产登记一窗办理|塔城市自然资源局  2024-04-20"));
        second.performClick();
        // The tap starts an ACTION_VIEW intent whose data is the item's page address, read from
        // the shadow of the hosting activity.
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://api.example/poa/info/2.html", opened.getDataString());
    }

    @Test
    public void aFailedInfoListCanBeRetriedAgainAndAgain() throws Exception {
        // The server refuses content type 0.
        Bundle args = new Bundle();
        // Content type 0 is the value the test server refuses, so every load of this list fails.
        args.putInt("content_type", 0);
        // The fragment is hosted in LauncherActivity by class name with its arguments, since no
        // launcher entry carries this content type.
        Fragment fragment = host(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra(LauncherActivity.EXTRA_FRAGMENT, PoaInfoListFragment.class.getName()).putExtra(LauncherActivity.EXTRA_ARGS, args));
        LoadingView loadingView = fragment.getView().findViewById(R.id.loading_view);
        idleUntil(() -> texts(loadingView).contains("加载失败"));
        // Two rounds show that a retry works more than once: each tap hides the loading view at
        // once, then the failure shows again.
        for (int i = 0; i < 2; i++) {
            loadingView.performClick();
            assertEquals(View.GONE, loadingView.getVisibility());
            idleUntil(() -> texts(loadingView).contains("加载失败"));
        }
    }

    @Test
    public void consultListsShowMineOrThePublicOnesAndATapOpensOne() throws Exception {
        signIn("2001");
        BaseConsultFragment mine = (BaseConsultFragment) launch("我的咨询");
        idleUntil(() -> mine.adapter.getItemCount() == 2);
        assertEquals("孩子入学需要哪些证明", mine.adapter.getItem(1).getTitle());
        RecyclerView recyclerView = mine.getView().<PullToRefreshRecyclerView>findViewById(R.id.newslistview).getRefreshableView();
        // As in the info list, position 2 holds adapter item 1 because position 0 is the header.
        idleUntil(() -> recyclerView.findViewHolderForAdapterPosition(2) != null);
        View second = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(texts(second).contains("孩子入学需要哪些证明|教育局|2024-04-15|待回复"));
        second.performClick();
        Activity host = mine.getActivity();
        assertEquals("https://api.example/poa/consult/2.html", shadowOf(host).getNextStartedActivity().getDataString());

        // The public list opens as a second screen in the same test, and its two items differ from
        // the member's own.
        BaseConsultFragment open = (BaseConsultFragment) launch("公开咨询");
        idleUntil(() -> open.adapter.getItemCount() == 2);
        assertEquals("小区路灯损坏无人维修", open.adapter.getItem(0).getTitle());
        assertEquals("公交线路能否延长", open.adapter.getItem(1).getTitle());
    }
}
