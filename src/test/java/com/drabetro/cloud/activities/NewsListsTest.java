/*
 * Robolectric tests drive the live list (LiveActivity) and the typed native list (NativeListAty)
 * against a local test server whose routes each test may swap. Each test waits for the
 * RecyclerView row count to reach a target, taps rows, and reads the intent that the tap started.
 * To force a failed answer, a test sets a route to null, then restores it. Items appended to the
 * shared ScreenRoutes collections are also recorded in `added`, so that the @After hook can remove
 * them and put back both default routes.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.Screens.item;
import static com.drabetro.cloud.Screens.launcherEntry;
import static com.drabetro.cloud.Screens.rows;
import static com.drabetro.cloud.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter2;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.wondertek.cj_yun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zt.player.StandardIjkVideoView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.network.StandInTest;
import standin.ScreenRoutes;

public class NewsListsTest extends StandInTest {
    /**
     * Holds exactly the items this test appended to ScreenRoutes.live or ScreenRoutes.lists. Those
     * collections outlive one test, so restoreServer removes these entries again.
     */
    private final List<JSONObject> added = new ArrayList<>();

    @After
    public void restoreServer() {
        // Both routes are reinstated here as well. A test that stops midway, with a route still
        // set to null, would otherwise leave later tests facing failing answers.
        server.route("live/list", ScreenRoutes::livePage);
        server.route("tv/list", ScreenRoutes::typedList);
        ScreenRoutes.live.removeAll(added);
        ScreenRoutes.lists.removeAll(added);
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call returns the next start.
     * The method asserts that the started screen is the news detail and returns the content id of
     * the NewItem passed as "newItem".
     */
    private static String openedContentId(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        return ((NewItem) next.getSerializableExtra("newItem")).getContentid();
    }

    @Test
    public void theLiveListShowsTheServersItemsAndATapOpensTheDetail() throws Exception {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, launcherEntry("直播")).setup().get();
        RecyclerView list = live.findViewById(R.id.recycler_view);
        // Loading is asynchronous, so the test polls until the adapter holds one row per server
        // item.
        await(() -> rows(list) == ScreenRoutes.live.size());
        assertEquals(ScreenRoutes.live.get(2).getString("title"), ((NewsListAdapter) list.getAdapter()).getList().get(2).getTitle());
        tapRow(list, 1);
        assertEquals(ScreenRoutes.live.get(1).getString("contentid"), openedContentId(live));
    }

    /** A failed first page retries from its failed state; after a failed load-more the list still refreshes. */
    @Test
    public void theLiveListRefreshesInPlaceAndStaysUsableAfterFailures() throws Exception {
        // Pads the live list to 21 items so that it overflows the first page of 20 awaited below.
        // Ids are "71" plus the index, so index 15 gives "7115".
        for (int i = ScreenRoutes.live.size(); i < 21; i++) {
            added.add(item("thumb", "", "71" + i, "直播 " + i));
        }
        ScreenRoutes.live.addAll(added);
        // With no handler, the first page fails. The test waits for the loading view to leave its
        // busy state before retrying.
        server.route("live/list", null);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        RecyclerView list = live.findViewById(R.id.recycler_view);
        LoadingView loading = live.findViewById(com.xjmty.tachengdiqu.R.id.loading_view);
        await(() -> !loading.isLoading());
        server.route("live/list", ScreenRoutes::livePage);
        // Tapping the loading view retries the first page. With the route back, it fills 20 of the
        // 21 rows.
        loading.performClick();
        await(() -> rows(list) == 20);

        // Makes the next load-more fail, so the test can then check that a refresh still works
        // after it.
        server.route("live/list", null);
        live.onLoadMore(null);
        await(() -> !loading.isLoading());
        server.route("live/list", ScreenRoutes::livePage);
        // Adds a 22nd item. The refresh must return to one page of 20, and the following load-more
        // must append the last two, giving 22.
        added.add(item("thumb", "", "7199", "新的直播"));
        ScreenRoutes.live.add(added.get(added.size() - 1));
        live.onRefresh(null);
        await(() -> !loading.isLoading());
        assertEquals(20, rows(list));
        live.onLoadMore(null);
        await(() -> rows(list) == 22);
    }

    @Test
    public void theNativeListShowsItsTypeWithTheVideoRowAndReleasesThePlayerOnClose() throws Exception {
        ActivityController<NativeListAty> controller = Robolectric.buildActivity(NativeListAty.class, launcherEntry("新闻")).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvTrs);
        // The server answers this type with three rows, and the row at index 2 carries a video.
        await(() -> rows(list) == 3);
        NewsListAdapter2 adapter = (NewsListAdapter2) list.getAdapter();
        assertEquals("塔城举办春季招聘会", adapter.getItem(0).getTitle());
        tapRow(list, 2);
        assertEquals("203", openedContentId(controller.get()));
        // The row at index 2 carries a player whose path comes from the item: content "203" plays
        // "video/203.mp4".
        StandardIjkVideoView video = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.news_video);
        assertEquals("video/203.mp4", video.getVideoPath());
        video.handleStartBtnClick();
        assertTrue(video.isPlaying());
        // Playback was started above, so this lifecycle step to destroy must leave the player
        // stopped.
        controller.pause().stop().destroy();
        assertFalse(video.isPlaying());
    }

    @Test
    public void aFailedLoadMoreOfTheNativeListIsAskedForAgain() throws Exception {
        // Adds 25 items of list_type 7007 with ids "72" plus the index. The first page holds 20,
        // which leaves 5 for a load-more.
        for (int i = 0; i < 25; i++) {
            added.add(item("list_type", 7007, "72" + i, "条目 " + i));
        }
        ScreenRoutes.lists.addAll(added);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeListAty.class).putExtra("list_type", 7007);
        NativeListAty aty = Robolectric.buildActivity(NativeListAty.class, intent).setup().get();
        RecyclerView list = aty.findViewById(R.id.rvTrs);
        LoadingView loading = aty.findViewById(R.id.loading_view);
        await(() -> rows(list) == 20);
        server.route("tv/list", null);
        // the answer, failed here, takes the loading view's busy mark off
        loading.setIsLoading(true);
        SmartRefreshLayout refresh = aty.findViewById(R.id.smart_refresh_layout);
        // The first load-more runs against the null route and fails.
        aty.onLoadMore(refresh);
        await(() -> !loading.isLoading());
        server.route("tv/list", ScreenRoutes::typedList);
        // The retry against the restored route must append the 5 remaining rows.
        aty.onLoadMore(refresh);
        await(() -> rows(list) == 25);
        // Index 20 is the first row of the second page: the item added with i = 20.
        assertEquals("条目 20", ((NewsListAdapter2) list.getAdapter()).getItem(20).getTitle());
    }
}
