/*
 * Drives the official-account home (ConXJPlatformActivity) and the posts feed hosted in
 * LauncherActivity against server data. The home's content is the child of AttentionHomeFragment's
 * fl_content container. When the member follows nothing, that child is a PlatformListFragment with
 * recommendations and a one-key follow; otherwise it is a PlatformTabFragment with a tab per
 * followed account. Tests change follows on the server, then pause and resume or post a
 * ConcernEvent so the home reloads. Each test signs in a member id no other test uses, and follows
 * are kept per member on the server.
 */
package app.officialaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.xinjiang.activities.ConXJPlatformActivity;
import com.drabetro.cloud.xinjiang.activities.MineAttentionActivity;
import com.drabetro.common.ConcernEvent;
import com.wondertek.cj_yun.LauncherActivity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.appkey.AppKeyManager;
import app.officialaccount.platform.AttentionHomeFragment;
import app.officialaccount.platform.PlatformListFragment;
import app.officialaccount.platform.PlatformTabFragment;
import de.greenrobot.event.EventBus;

public class OfficialAccountHomeTest extends OaTestBase {

    private ActivityController<ConXJPlatformActivity> openHome() {
        // The home is reached through the launcher intent for the platform_account label.
        return open(ConXJPlatformActivity.class, screen(R.string.platform_account));
    }

    /** What the home shows inside its fragment. */
    private static Fragment shown(ActivityController<ConXJPlatformActivity> home) {
        // The result is null while the frame holds nothing, or anything other than
        // AttentionHomeFragment. Await conditions built on instanceof therefore stay false until
        // the home has set up.
        Fragment attention = home.get().getSupportFragmentManager().findFragmentById(R.id.setting_frame);
        return attention instanceof AttentionHomeFragment ? child(attention, R.id.fl_content) : null;
    }

    private static List<String> tabs(Fragment tabFragment) {
        // The fragment's view must already exist. Titles come from the ViewPager adapter in page
        // order, so comparing them with a List also checks their order.
        ViewPager pager = tabFragment.getView().findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void theHomeShowsRecommendationsToANewMemberAndATabPerFollowedAccountAfterResume() throws Exception {
        String member = signIn("oa-home");
        ActivityController<ConXJPlatformActivity> home = openHome();
        // The wait needs both the list fragment and the one-key follow text, so it passes only
        // once the recommendations have loaded, not just when the fragment appears.
        await(() -> shown(home) instanceof PlatformListFragment && texts(shown(home).getView()).contains("一键关注"));
        List<String> card = texts(shown(home).getView());
        assertTrue(card.containsAll(Arrays.asList("市直发布", "塔城市融媒", "额敏县发布")));
        // The card lists accounts 1 to 3, and the other named account must not be among them.
        assertTrue(!card.contains("市直交通"));

        // The follows are changed on the server while the home is up. The pause and resume is what
        // makes the home notice them.
        oa().follow(member, "1", true);
        oa().follow(member, "2", true);
        home.pause().resume();
        // The condition includes a post title, so it holds only after the tab's posts have loaded.
        await(() -> shown(home) instanceof PlatformTabFragment
                && texts(shown(home).getView()).contains("市民服务中心调整办公时间"));
        assertEquals(Arrays.asList("市直发布", "塔城市融媒"), tabs(shown(home)));
        assertTrue(texts(shown(home).getView()).contains("市直单位开展春季植树活动"));

        // getNextStartedActivity consumes the started intent, so the call at the post tap returns
        // the post's intent, not this one.
        shown(home).getView().findViewById(R.id.rl_click).performClick();
        assertEquals(MineAttentionActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        PullToRefreshRecyclerView posts = shown(home).getView().findViewById(R.id.public_platform);
        // The row is found by its title among the laid-out rows. Its intent carries contentid
        // 5102, and the same intent then opens the detail screen.
        row(posts.getRefreshableView(), "市民服务中心调整办公时间").performClick();
        Intent post = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("5102", post.getStringExtra("contentid"));
        assertEquals("<p>五月起市民服务中心周末照常办公。</p>", postShown(post, "市民服务中心调整办公时间"));
    }

    @Test
    public void oneKeyFollowFollowsTheRecommendedAccountsAndTheHomeTurnsToTabs() throws Exception {
        String member = signIn("oa-onekey");
        ActivityController<ConXJPlatformActivity> home = openHome();
        await(() -> shown(home) instanceof PlatformListFragment && texts(shown(home).getView()).contains("一键关注"));
        RecyclerView card = shown(home).getView().findViewById(R.id.rv_recommend);
        // The row is looked up again after the click instead of being kept. The wait needs both
        // the server's record of account 2 and the button reading "已关注".
        row(card, "塔城市融媒").findViewById(R.id.tv_attention).performClick();
        TextView followButton = row(card, "塔城市融媒").findViewById(R.id.tv_attention);
        await(() -> oa().followed(member).contains("2") && "已关注".equals(followButton.getText().toString()));

        // One-key follow adds accounts 1 and 3 to the 2 already followed. Sets are compared
        // because the test does not fix an order, and the toast checked is the latest one shown.
        shown(home).getView().findViewById(R.id.tv_key_concern).performClick();
        await(() -> shown(home) instanceof PlatformTabFragment);
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), new HashSet<>(oa().followed(member)));
        assertEquals(new HashSet<>(Arrays.asList("塔城市融媒", "市直发布", "额敏县发布")), new HashSet<>(tabs(shown(home))));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    /** Tabs are rebuilt when a followed account is swapped for another (same count). */
    @Test
    public void resumeRebuildsTheTabsWhenTheFollowedAccountsChangeAtTheSameCount() throws Exception {
        String member = signIn("oa-swap");
        // The follows are made before the home opens, so it starts on the tab fragment.
        oa().follow(member, "1", true);
        oa().follow(member, "2", true);
        ActivityController<ConXJPlatformActivity> home = openHome();
        await(() -> shown(home) instanceof PlatformTabFragment);
        Fragment first = shown(home);
        assertEquals(Arrays.asList("市直发布", "塔城市融媒"), tabs(first));

        // Account 2 is swapped for 3, so the tab count stays at 2.
        oa().follow(member, "2", false);
        oa().follow(member, "3", true);
        home.pause().resume();
        // Comparing by reference with the first fragment proves a new PlatformTabFragment replaced
        // it. Changed tab titles alone would not pass this wait.
        await(() -> shown(home) != first && shown(home) instanceof PlatformTabFragment);
        assertEquals(Arrays.asList("市直发布", "额敏县发布"), tabs(shown(home)));
    }

    /**
     * Once nothing is followed, a follow event or a resume shows the recommendations again (in
     * place of the tabs), and a new follow of the same account brings its tab back.
     */
    @Test
    public void theHomeShowsRecommendationsAgainWhenNothingIsFollowedAndTabsOnANewFollow() throws Exception {
        String member = signIn("oa-none");
        oa().follow(member, "1", true);
        ActivityController<ConXJPlatformActivity> home = openHome();
        await(() -> shown(home) instanceof PlatformTabFragment);
        // Pass 0 takes the event route and pass 1 the resume route. Each pass ends with account 1
        // followed again, so both passes start from the tabs.
        for (int i = 0; i < 2; i++) {
            oa().follow(member, "1", false);
            if (i == 0) {
                EventBus.getDefault().post(new ConcernEvent());
            } else {
                home.pause().resume();
            }
            // The whole setting_frame is searched for the one-key text, because what holds the
            // recommendations there is not checked by type.
            await(() -> texts(home.get().findViewById(R.id.setting_frame)).contains("一键关注"));
            oa().follow(member, "1", true);
            home.pause().resume();
            await(() -> shown(home) instanceof PlatformTabFragment);
            assertEquals(Arrays.asList("市直发布"), tabs(shown(home)));
        }
    }

    private ActivityController<LauncherActivity> openFeed() {
        // The feed is a PlatformListFragment launched directly through LauncherActivity extras.
        // Its arguments hold a MenuChildEntity named "公众号" under the key "entity".
        MenuChildEntity menu = new MenuChildEntity();
        menu.setName("公众号");
        Bundle args = new Bundle();
        args.putSerializable("entity", menu);
        return open(LauncherActivity.class, new Intent(app(), LauncherActivity.class)
                .putExtra(LauncherActivity.EXTRA_FRAGMENT, PlatformListFragment.class.getName())
                .putExtra(LauncherActivity.EXTRA_ARGS, args));
    }

    private static int rows(RecyclerView list) {
        // Counts only the items of the second adapter in the ConcatAdapter, which are the post
        // rows. Whatever the first adapter holds is left out.
        return ((ConcatAdapter) list.getAdapter()).getAdapters().get(1).getItemCount();
    }

    @Test
    public void theFeedPagesRefreshesAndATapOpensThePostMarkedRead() throws Exception {
        String member = signIn("oa-feed");
        // Seventeen posts of one followed account. The first page shows 15, so the next page adds
        // the remaining 2.
        addAccount("oa-feed", "动态号", "9");
        for (int i = 0; i < 17; i++) {
            addPost("oa-feed-" + i, "oa-feed", "动态" + i);
        }
        oa().follow(member, "oa-feed", true);
        // A baseline count of A0010 events is taken before the feed opens, so a later rise comes
        // from this run.
        int events = server.events("A0010").size();
        ActivityController<LauncherActivity> feed = openFeed();
        PullToRefreshRecyclerView refresh = feed.get().findViewById(R.id.public_platform);
        RecyclerView list = refresh.getRefreshableView();
        // The child count check waits for the rows to be laid out, not just counted.
        await(() -> rows(list) == 15 && list.getChildCount() > 0);

        // A scroll far past the end triggers the next page, 15 + 2 = 17. The second scroll finds
        // nothing more and shows the end footer, and the pull refresh goes back to the first page
        // of 15.
        list.scrollBy(0, 100000);
        await(() -> rows(list) == 17);
        list.scrollBy(0, 100000);
        await(() -> texts(list).contains("没有更多数据了"));
        refresh.doPullRefreshing(false, 0);
        await(() -> rows(list) == 15);

        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The TextView is kept across the click, so the color checked afterwards is the one the
        // click changed, color_8e8e93.
        TextView title = row(list, 0).findViewById(R.id.tv_title);
        assertEquals("动态0", title.getText().toString());
        row(list, 0).performClick();
        Intent detail = shadowOf(feed.get()).getNextStartedActivity();
        assertEquals(PlatformNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("oa-feed-0", detail.getStringExtra("contentid"));
        assertEquals(app().getColor(R.color.color_8e8e93), title.getCurrentTextColor());

        // Pausing and stopping the only open activity sends the app to the background.
        feed.pause().stop();
        // The SDK drops a flush that comes while an upload runs; a later background sends it.
        for (int i = 0; i < 5 && server.events("A0010").size() <= events; i++) {
            try {
                await(() -> server.events("A0010").size() > events);
            } catch (AssertionError e) {
                feed.restart().stop();
            }
        }
        assertTrue(server.events("A0010").size() > events);
        // The detail intent captured earlier opens the post only now.
        assertEquals("<p>动态0</p>", postShown(detail, "动态0"));
    }

    /** A follow of all the recommended accounts reloads an open feed of posts (it has no recommendations). */
    @Test
    public void oneKeyFollowReloadsAnOpenFeedOfPosts() throws Exception {
        String member = signIn("oa-feed-card");
        // With account 1 followed, the feed first shows that account's post.
        oa().follow(member, "1", true);
        ActivityController<LauncherActivity> feed = openFeed();
        RecyclerView list = feed.get().<PullToRefreshRecyclerView>findViewById(R.id.public_platform).getRefreshableView();
        await(() -> texts(list).contains("市直单位开展春季植树活动"));
        // Unfollowing everything before opening the home makes it show recommendations. Its
        // one-key follow must then reload the feed that is still open, which shows a post of
        // account 3.
        oa().follow(member, "1", false);
        ActivityController<ConXJPlatformActivity> home = openHome();
        await(() -> shown(home) instanceof PlatformListFragment && texts(shown(home).getView()).contains("一键关注"));
        shown(home).getView().findViewById(R.id.tv_key_concern).performClick();
        await(() -> texts(list).contains("额敏县春耕进度过半"));
    }

    /** A later page that comes back empty (an account was unfollowed meanwhile) keeps the rows shown. */
    @Test
    public void anEmptyLaterPageOfTheFeedKeepsItsRows() throws Exception {
        String member = signIn("oa-shrink");
        // Own account with 15 posts plus account 1, so the first page is full at 15 and a next
        // page gets requested.
        addAccount("oa-shrink", "缩减号", "9");
        for (int i = 0; i < 15; i++) {
            addPost("oa-shrink-" + i, "oa-shrink", "缩减" + i);
        }
        oa().follow(member, "oa-shrink", true);
        oa().follow(member, "1", true);
        ActivityController<LauncherActivity> feed = openFeed();
        RecyclerView list = feed.get().<PullToRefreshRecyclerView>findViewById(R.id.public_platform).getRefreshableView();
        await(() -> rows(list) == 15 && list.getChildCount() > 0);
        // Unfollowing account 1 before the scroll makes the next page come back empty.
        oa().follow(member, "1", false);
        list.scrollBy(0, 100000);
        await(() -> texts(list).contains("没有更多数据了"));
        // After the empty page the loading view is gone and the 15 rows stay.
        assertEquals(View.GONE, feed.get().findViewById(R.id.loading_view).getVisibility());
        assertEquals(15, rows(list));
    }

    /** A rejected key fails the first page, a missing post its screen; a tap on the failed view loads again. */
    @Test
    public void aFailedFeedRetriesFromTheFailedView() throws Exception {
        String member = signIn("oa-retry");
        oa().follow(member, "3", true);
        // Removing the key id AppKeyManager gives for 5000L from the server's deviceKids makes the
        // server reject the feed's first request. The removal runs inside a lock on the server
        // object.
        String kid = AppKeyManager.getKeyId(5000L);
        synchronized (server) {
            server.deviceKids.values().remove(kid);
        }
        ActivityController<LauncherActivity> feed = openFeed();
        await(() -> texts(feed.get().findViewById(R.id.loading_view)).contains("加载失败，点击重试"));
        // The retry waits for the app to hold a current key id that the server knows again.
        await(() -> AppKeyManager.currentKeyId() != null && server.deviceKids.containsValue(AppKeyManager.currentKeyId()));

        feed.get().findViewById(R.id.loading_view).performClick();
        await(() -> texts(feed.get().findViewById(R.id.public_platform)).contains("额敏县春耕进度过半"));

        // A post the server does not have yet fails; a tap on the failed view loads it once it is there.
        PlatformNewsDetailActivity post = open(PlatformNewsDetailActivity.class,
                new Intent(app(), PlatformNewsDetailActivity.class).putExtra("contentid", "oa-late")).get();
        await(() -> texts(post.findViewById(R.id.loading_view)).contains("加载失败，点击重试"));
        // The post is added only after the failure shows, so it is the tap on the failed view that
        // loads it.
        addPost("oa-late", "3", "迟到的动态");
        post.findViewById(R.id.loading_view).performClick();
        await(() -> texts(post.findViewById(R.id.post_title)).contains("迟到的动态"));
    }
}
