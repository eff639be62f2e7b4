package app.officialaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.officialaccount.activity.PlatformQaHomeActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.xinjiang.activities.ConXJPlatformActivity;
import com.drabetro.cloud.xinjiang.activities.MineAttentionActivity;
import com.drabetro.cloud.xinjiang.views.XJOfficialAccountView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.officialaccount.platform.AttentionListFragment;
import app.platform.adapter.UnsubscribedPlatformAdapter;
import app.officialaccount.platform.PlatformTabFragment;

public class FollowedAccountsTest extends OaTestBase {

    /**
     * Uses the same intent the launcher list builds, so the activity receives the same extras it
     * gets in the app.
     */
    private ActivityController<MineAttentionActivity> openFollowed() {
        return open(MineAttentionActivity.class, screen(R.string.attention_page));
    }

    /** The list of the area's page, once the pager has made it. */
    private static RecyclerView list(ActivityController<MineAttentionActivity> followed, String area) {
        // Matches a page by its area_id argument. The result is null until the pager has created
        // that page and its view, so callers await a non-null list.
        for (Fragment page : followed.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof AttentionListFragment && area.equals(page.getArguments().getString("area_id"))) {
                return page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /**
     * Returns the text of the follow button in the named account's row, which shows the follow
     * state as rendered.
     */
    private static String button(RecyclerView list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.tv_attention)).getText().toString();
    }

    @Test
    public void theFollowedAccountsShowATabPerAreaAndOpenTheAccountUnlessBlacklisted() throws Exception {
        String member = signIn("oa-areas");
        // These follows exist on the server before the screen opens. The assertions below expect
        // area 1 to list two accounts and area 2 to list one.
        oa().follow(member, "1", true);
        oa().follow(member, "4", true);
        oa().follow(member, "2", true);
        ActivityController<MineAttentionActivity> followed = openFollowed();
        await(() -> list(followed, "1") != null && texts(list(followed, "1")).contains("市直交通"));
        assertTrue(texts(followed.get().findViewById(R.id.indicator)).containsAll(Arrays.asList("市直", "塔城市", "额敏县")));
        RecyclerView area1 = list(followed, "1");
        assertEquals(2, area1.getAdapter().getItemCount());
        // "文章  2", with two spaces, is the article-count text exactly as the row renders it.
        assertTrue(texts(row(area1, "市直发布")).contains("文章  2"));
        assertEquals("已关注", button(area1, "市直发布"));

        // Tapping the blacklisted account only shows a toast and starts nothing. Tapping the other
        // account opens its detail page with accountid "1".
        row(area1, "市直交通").performClick();
        assertEquals("该公众号已被拉黑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(followed.get()).getNextStartedActivity());
        row(area1, "市直发布").performClick();
        Intent detail = shadowOf(followed.get()).getNextStartedActivity();
        assertEquals(PublicPlatformDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("accountid"));

        ((ViewPager) followed.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager to the second tab makes it create area 2's page, which is then awaited.
        await(() -> list(followed, "2") != null && texts(list(followed, "2")).contains("塔城市融媒"));
        assertEquals(1, list(followed, "2").getAdapter().getItemCount());
    }

    /**
     * A follow from the home's recommended card, then unfollow and follow from the followed list:
     * each reaches the server, and the list's follow turns the waiting home into that account's tab.
     */
    @Test
    public void rowsFollowAndUnfollowAndAListFollowOpensTheAccountOnTheHome() throws Exception {
        String member = signIn("oa-rows");
        // The home is opened first, so it is still waiting when the follow from the list happens
        // later on.
        ActivityController<ConXJPlatformActivity> home = open(ConXJPlatformActivity.class, screen(R.string.platform_account));
        await(() -> home.get().findViewById(R.id.rv_recommend) != null);
        RecyclerView card = home.get().findViewById(R.id.rv_recommend);
        await(() -> card.getChildCount() == 3);
        row(card, "市直发布").findViewById(R.id.tv_attention).performClick();
        // The test waits for both the server state and the button text, because the button only
        // changes after the response.
        await(() -> oa().followed(member).contains("1") && "已关注".equals(button(card, "市直发布")));

        ActivityController<MineAttentionActivity> followed = openFollowed();
        await(() -> list(followed, "1") != null && texts(list(followed, "1")).contains("市直发布"));
        RecyclerView area1 = list(followed, "1");
        row(area1, "市直发布").findViewById(R.id.tv_attention).performClick();
        // The ASCII "+ 关注" shown here differs from the card's full-width "＋ 关注" further down, and
        // each is compared exactly as rendered.
        await(() -> !oa().followed(member).contains("1") && "+ 关注".equals(button(area1, "市直发布")));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        row(area1, "市直发布").findViewById(R.id.tv_attention).performClick();
        await(() -> oa().followed(member).contains("1") && "已关注".equals(button(area1, "市直发布")));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The home's setting_frame fragment must replace its fl_content child with a
        // PlatformTabFragment whose indicator shows the followed account.
        await(() -> home.get().getSupportFragmentManager().findFragmentById(R.id.setting_frame)
                .getChildFragmentManager().findFragmentById(R.id.fl_content) instanceof PlatformTabFragment);
        assertTrue(texts(home.get().findViewById(R.id.indicator)).contains("市直发布"));
    }

    @Test
    public void theAccountCardFollowsAndUnfollowsAndOpensTheQuestions() throws Exception {
        String member = signIn("oa-card");
        ActivityController<PublicPlatformDetailActivity> detail = open(PublicPlatformDetailActivity.class,
                new Intent(app(), PublicPlatformDetailActivity.class).putExtra("accountid", "3"));
        XJOfficialAccountView card = detail.get().findViewById(R.id.official_account_view);
        await(() -> card.getVisibility() == View.VISIBLE);
        List<Boolean> changes = new ArrayList<>();
        // Records each follow state the card reports. Following and then unfollowing should yield
        // true, then false.
        card.setOnAttentionClickListener(changes::add);
        assertTrue(texts(card).containsAll(Arrays.asList("额敏县发布", "额敏县政务信息", "文章  1", "＋ 关注")));

        TextView follow = card.findViewById(R.id.tv_attention);
        follow.performClick();
        await(() -> oa().followed(member).contains("3") && "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        follow.performClick();
        await(() -> !oa().followed(member).contains("3") && "＋ 关注".equals(follow.getText().toString()));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(true, false), changes);

        // The question icon opens PlatformQaHomeActivity for the same account id.
        card.findViewById(R.id.iv_qa).performClick();
        Intent qa = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(PlatformQaHomeActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals("3", qa.getStringExtra("accountid"));
    }

    /** A later page that comes back empty (a row was unfollowed meanwhile) must not block refreshing. */
    @Test
    public void anEmptyLaterPageLeavesTheListRefreshable() throws Exception {
        String member = signIn("oa-paging");
        // Sixteen follows with the first page awaited at 15 rows leave one row for a second page.
        for (int i = 0; i < 16; i++) {
            addAccount("oa-p" + i, "分页号" + i, "1");
            oa().follow(member, "oa-p" + i, true);
        }
        ActivityController<MineAttentionActivity> followed = openFollowed();
        await(() -> list(followed, "1") != null && list(followed, "1").getAdapter().getItemCount() == 15
                && list(followed, "1").getChildCount() > 0);
        RecyclerView area1 = list(followed, "1");
        // Unfollowing oa-p0 leaves 15 follows on the server, so the page after the first fifteen
        // rows comes back empty.
        row(area1, "分页号0").findViewById(R.id.tv_attention).performClick();
        await(() -> oa().followed(member).size() == 15);

        // Scrolling to the end starts loading page 2, and autoRefresh returns false while that
        // load runs.
        area1.scrollBy(0, 100000);
        SmartRefreshLayout refresh = followed.get().findViewById(R.id.smart_refresh_layout);
        assertFalse("page 2 is loading", refresh.autoRefresh());
        boolean[] refreshing = {false};
        // The assignment inside the condition remembers the first successful autoRefresh, so it is
        // not started again. The reload must then show 15 rows without oa-p0.
        await(() -> refreshing[0] || (refreshing[0] = refresh.autoRefresh()));
        List<PlatformDetailEntity> rows = ((UnsubscribedPlatformAdapter) area1.getAdapter()).getList();
        await(() -> rows.size() == 15 && !rows.get(0).getAccountId().equals("oa-p0"));
        assertFalse(oa().followed(member).contains("oa-p0"));
    }

    /**
     * An unfollow still pending while the list scrolls on, so that its row's holder shows another
     * account, ends on its own account and closes the dialog it showed.
     */
    @Test
    public void anUnfollowEndsOnItsOwnAccountAfterItsRowIsReused() throws Exception {
        String member = signIn("oa-reuse");
        // Twelve rows give the list room to scroll the first one out, so its holder is reused. The
        // assertion below checks that this happened.
        for (int i = 0; i < 12; i++) {
            addAccount("oa-r" + i, "复用号" + i, "1");
            oa().follow(member, "oa-r" + i, true);
        }
        ActivityController<MineAttentionActivity> followed = openFollowed();
        await(() -> list(followed, "1") != null && list(followed, "1").getChildCount() > 0);
        RecyclerView area1 = list(followed, "1");
        List<PlatformDetailEntity> rows = ((UnsubscribedPlatformAdapter) area1.getAdapter()).getList();
        RecyclerView.ViewHolder holder = area1.findViewHolderForAdapterPosition(0);
        // The click shows a progress dialog and leaves the unfollow request pending while the list
        // scrolls.
        holder.itemView.findViewById(R.id.tv_attention).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        area1.scrollBy(0, 100000);
        assertTrue(holder.getBindingAdapterPosition() > 0);
        // Completion means the server has dropped oa-r0 and the dialog has closed, even though the
        // holder now shows another account.
        await(() -> !oa().followed(member).contains("oa-r0") && !progress.isShowing());
        // Only row 0's entity is marked unsubscribed, and every other row stays at 1. This proves
        // the result was applied to the account that was clicked, not to whatever the holder now
        // shows.
        assertEquals(0, rows.get(0).getIssubscribed());
        for (int i = 1; i < 12; i++) {
            assertEquals(1, rows.get(i).getIssubscribed());
        }
        // The reused holder still reads "已关注", the state of the account it currently shows.
        assertEquals("已关注", ((TextView) holder.itemView.findViewById(R.id.tv_attention)).getText().toString());
    }
}
