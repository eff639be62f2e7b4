/*
 * Builds each government-account adapter from entities fetched from the server with
 * CTMediaCloudRequest, or from JSON parsed with fastjson. Rows come from PoaTest.row for
 * RecyclerView adapters or from getView for list adapters, and the checks read the "|"-joined
 * texts, visibility, colors and drawables. Each expected string follows PoaTest.texts: every
 * visible TextView's text followed by "|", in depth-first order.
 */
package app.poa.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POARankItem;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.poa.PoaTest;
import app.poa.adapter2.POAServiceViewHolders;

public class PoaAdaptersTest extends PoaTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Parent for getView calls and for the service view holder; nothing is added to it.
     */
    private final FrameLayout parent = new FrameLayout(context);

    private static POADataEntity faqs(int accountId, String asker, int type) throws Exception {
        // Asks for page 1 of up to 20 FAQ entries for the account, asker and type. The result
        // carries both the list and the account, and it is null if the request fails.
        return fetch(s -> CTMediaCloudRequest.getInstance().requestPOAFaqList(accountId, asker, null, type, 1, 20, POADataEntity.class, s));
    }

    @Test
    public void questionAdaptersShowQuestionsWithTheirFirstAnswer() throws Exception {
        List<POAItemEntity> answered = faqs(1, null, 0).getData();
        List<POAItemEntity> unanswered = faqs(0, "2001", 2).getData();
        // The answered list holds faqids 1 and 2, in that order.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(answered.get(0).getFaqid(), answered.get(1).getFaqid()));

        // A recycled row of a question without answer shows the next one's answer again.
        POAQaAdapter qa = new POAQaAdapter(context, new ArrayList<>(Arrays.asList(unanswered.get(0), answered.get(0))));
        // A null convertView makes the adapter inflate a row. The answer view is taken from that
        // first row and checked again after reuse.
        View row = qa.getView(0, null, parent);
        View answer = row.findViewById(R.id.poa_answer_view);
        assertEquals(View.GONE, answer.getVisibility());
        // Passing the row back as convertView for position 1 returns the same view. Its answer
        // view, GONE for the unanswered question, is VISIBLE again.
        assertEquals(row, qa.getView(1, row, parent));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(texts(row).contains("社保卡丢了怎么补办？|2024-04-01|塔城市政务服务中心 回复：|携带身份证"));

        POAAnswerAdapter answers = new POAAnswerAdapter(context, answered.get(1).getAnswers());
        // Shows the answers of the second answered question: replier, text and time, each followed
        // by "|".
        assertEquals("塔城市政务服务中心 回复：|材料齐全的当天办结。|2024-04-04|", texts(answers.getView(0, null, parent)));

        POANoAnswerAdapter noAnswer = new POANoAnswerAdapter(context);
        noAnswer.setList(context, unanswered);
        // The first unanswered question shows an extra "[图片]" text that the second lacks.
        assertEquals("张三|公积金提取需要什么材料？|[图片]|2024-04-05|", texts(row(noAnswer, 0)));
        assertEquals("张三|失业金如何申领？|2024-04-06|", texts(row(noAnswer, 1)));
    }

    @Test
    public void accountRowsShowTheLatestContentUnreadCountAndBlacklist() throws Exception {
        POADetailEntity open = faqs(1, null, 0).getAccount();
        POADetailEntity black = faqs(2, null, 0).getAccount();
        POADetailAdapter adapter = new POADetailAdapter(context, Arrays.asList(open, black));
        // The second account row is bound into the first row's view, so this also checks that
        // reusing a row resets it.
        View first = adapter.getView(0, null, parent);
        assertEquals("塔城市政务服务中心|五一假期办事指南|2024-05-01|3|", texts(first));
        View second = adapter.getView(1, first, parent);
        assertTrue(texts(second).endsWith("|···|"));
        ImageView avatar = second.findViewById(R.id.platform_img);
        // The avatar is identified by the drawable resource it was created from, read through its
        // Robolectric shadow.
        assertEquals(R.drawable.black_platform, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void infoAdaptersShowInformationAndUntappableSearchTitles() throws Exception {
        // Empty filters fetch the first page of up to 20 items.
        POASearchInfoListEntity page = fetch(s -> CTMediaCloudRequest.getInstance().requestPOAInfoList("", 1, "", 1, 20, POASearchInfoListEntity.class, s));
        POAInfoAdapter info = new POAInfoAdapter(context);
        info.appendToList(page.getData());
        String expected = "五一假期政务服务安排|塔城市政务服务中心  2024-04-28|";
        assertEquals(expected, texts(row(info, 0)));
        POAInfoRecyclerAdapter recycler = new POAInfoRecyclerAdapter(context, new RecyclerViewWithHeaderFooter(context));
        recycler.appendToList(page.getData());
        // The recycler adapter reports 3 items for this page, and its first row binds the same
        // texts as the list adapter's.
        assertEquals(3, recycler.getItemCount());
        assertEquals(expected, texts(row(recycler, 0)));

        // A type 1 title item is put first, then the page's items are turned into search results
        // by a JSON round trip.
        List<POASearchResultItemEntity> results = JSON.parseArray("[{\"type\":1,\"title\":\"资讯\"}]", POASearchResultItemEntity.class);
        results.addAll(JSON.parseArray(JSON.toJSONString(page.getData()), POASearchResultItemEntity.class));
        POASearchResultAdapter search = new POASearchResultAdapter(new RecyclerViewWithHeaderFooter(context), context);
        search.appendToList(results);
        assertEquals("资讯|", texts(row(search, 0)));
        assertEquals(expected, texts(row(search, 1)));
        // The title row cannot be tapped while the info row after it can.
        assertFalse(search.isEnabled(0));
        assertTrue(search.isEnabled(1));
    }

    @Test
    public void consultAdaptersShowConsultsDepartmentsRepliesAndRanks() throws Exception {
        // The consult rows show a reply status: replied for the first, waiting for the second.
        ConsultListDataEntity open = fetch(s -> CTMediaCloudRequest.getInstance().requestPOAMyConsultList("", false, 1, 15, ConsultListDataEntity.class, s));
        ConsultNewsAdapter news = new ConsultNewsAdapter(context);
        news.appendToList(open.getData());
        assertEquals("小区路灯损坏无人维修|住建局|2024-04-10|已回复|", texts(row(news, 0)));
        assertEquals("公交线路能否延长|交通运输局|2024-04-18|待回复|", texts(row(news, 1)));

        ConsultDepartmentAdapter departments = new ConsultDepartmentAdapter(context);
        // Only the selected department shows the extra "✓" text.
        departments.appendToList(JSON.parseArray("[{\"name\":\"住建局\",\"selected\":true},{\"name\":\"教育局\"}]", ConsultDepartmentEntity.class));
        assertEquals("住建局|✓|", texts(row(departments, 0)));
        assertEquals("教育局|", texts(row(departments, 1)));

        POAConsultAdapter detail = new POAConsultAdapter(context);
        // A type 0 item and a type 1 reply. Only the reply's background is checked, as the color
        // color_f4f4f4.
        detail.appendToList(JSON.parseArray("[{\"type\":0,\"name\":\"张三\",\"content\":\"路灯坏了\",\"createdStr\":\"2024-04-10\"},"
                + "{\"type\":1,\"name\":\"住建局\",\"content\":\"已安排维修\",\"createdStr\":\"2024-04-11\"}]", POAConsultDetailItemEntity.class));
        assertEquals("张三|路灯坏了|2024-04-10|", texts(row(detail, 0)));
        View reply = row(detail, 1);
        assertEquals("住建局|已安排维修|2024-04-11|", texts(reply));
        assertEquals(context.getResources().getColor(R.color.color_f4f4f4), ((ColorDrawable) reply.getBackground()).getColor());

        POARankAdapter rank = new POARankAdapter(context);
        // The rank number comes first. The top row labels its rate "满意度：98%", while the fourth row
        // shows only "88%".
        rank.appendToList(JSON.parseArray("[{\"name\":\"住建局\",\"rate\":\"98\"},{\"name\":\"教育局\",\"rate\":\"95\"},"
                + "{\"name\":\"交通运输局\",\"rate\":\"90\"},{\"name\":\"人社局\",\"rate\":\"88\"}]", POARankItem.class));
        assertEquals("1|住建局|满意度：98%|", texts(row(rank, 0)));
        // The second row's rank text is "2" in white.
        TextView second = row(rank, 1).findViewById(R.id.first_icon);
        assertEquals("2", second.getText().toString());
        assertEquals(context.getResources().getColor(R.color.color_ffffff), second.getCurrentTextColor());
        assertEquals("4|人社局|88%|", texts(row(rank, 3)));
    }

    @Test
    public void serviceAccountAndWordListsShowTheirRows() throws Exception {
        POAServiceAdapter services = new POAServiceAdapter(context);
        // hasNewNotification true shows the notification point. isBottomVisible false hides the
        // bottom line, which the first item, without that field, keeps.
        services.appendToList(JSON.parseArray("[{\"name\":\"办事指南\",\"hasNewNotification\":true},"
                + "{\"name\":\"预约办理\",\"isBottomVisible\":false}]", POAServiceEntity.class));
        View first = row(services, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.notification_point).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.bottom_line).getVisibility());
        View second = row(services, 1);
        assertEquals(View.GONE, second.findViewById(R.id.notification_point).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.bottom_line).getVisibility());

        POAServiceItemEntity item = JSON.parseObject("{\"type_id\":1,\"name\":\"社保查询\"}", POAServiceItemEntity.class);
        // View type 0 and the static bind are used without an adapter. The row shows the name's
        // first character, then the name, so "社保查询" gives "社|社保查询|".
        RecyclerViewWithHeaderFooter.BaseViewHolder holder = POAServiceViewHolders.createViewHolder(parent, 0);
        POAServiceViewHolders.bindServiceItem(holder, item);
        assertEquals("社|社保查询|", texts(holder.itemView));

        String accountsJson = "[{\"accountName\":\"住建局\",\"desc\":\"城市建设\"},{\"accountName\":\"教育局\",\"desc\":\"教育服务\"},"
                + "{\"accountName\":\"人社局\",\"desc\":\"社保就业\"}]";
        POAAccountAdapter accounts = new POAAccountAdapter(context);
        accounts.appendToList(JSON.parseArray(accountsJson, POAAccountEntity.class));
        assertEquals("住建局|城市建设|", texts(row(accounts, 0)));
        // With no limit, the last of three accounts hides its bottom line.
        assertEquals(View.GONE, row(accounts, 2).findViewById(R.id.bottom_line).getVisibility());
        POAAccountAdapter limited = new POAAccountAdapter(context);
        // The limit is set before appending. With 3 accounts and a limit of 2 the count is 2, and
        // the last row becomes "查看更多" instead of the second account.
        limited.setLimit(2);
        limited.appendToList(JSON.parseArray(accountsJson, POAAccountEntity.class));
        assertEquals(2, limited.getItemCount());
        assertEquals("查看更多|", texts(row(limited, 1)));

        StringListAdapter words = new StringListAdapter(context);
        words.appendToList(JSON.parseArray("[\"社保\",\"公积金\",\"医保\"]", String.class));
        // Here the limit is set after appending and still caps the count at 2.
        words.setLimit(2);
        assertEquals(2, words.getItemCount());
        String[] clicked = new String[1];
        words.setListener((position, word) -> clicked[0] = position + word);
        View firstWord = row(words, 0);
        // Delete on row 0 removes "社保" from the list, leaving two words.
        firstWord.findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("公积金", "医保"), words.getList());
        // Row 0 now binds "公积金", and the listener gets position 0 and that word, joined as "0公积金".
        row(words, 0).findViewById(R.id.tv_name).performClick();
        assertEquals("0公积金", clicked[0]);
    }
}
