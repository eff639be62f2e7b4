/*
 * Robolectric tests of the TV, radio and menu content-list screens hosted by LauncherActivity.
 * Each test starts the launcher with an intent that picks a screen, waits for the fragment in
 * R.id.launcher_fragment and its ViewPager pages, waits until the lists are filled from the
 * server, then taps rows and checks the activity intent each tap starts. One test replaces and
 * pops the hosted screen to check that the pages come back with data. The helpers poll with await,
 * because fragments and list rows appear asynchronously after setup.
 */
package com.drabetro.cloud.fragments;

import static com.drabetro.cloud.Screens.launcherEntry;
import static com.drabetro.cloud.Screens.rows;
import static com.drabetro.cloud.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.DemandNewsActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.adapters.NewsListAdapter2;
import com.drabetro.cloud.adapters.TVFragment;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.TabMagicIndicator;
import com.wondertek.cj_yun.LauncherActivity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.network.StandInTest;

public class ChannelsTest extends StandInTest {

    private static Fragment hosted(LauncherActivity host) {
        // Returns null until the launcher has committed its fragment, which is why callers wait on
        // it.
        return host.getSupportFragmentManager().findFragmentById(R.id.launcher_fragment);
    }

    /** The list a content list page shows, once it is there. */
    private static BaseTvBroadcastFragment list(Fragment page) throws Exception {
        // isAdded is checked first because a fragment's child fragment manager cannot be read
        // before the fragment is attached; the list fragment is added as a child after that.
        await(() -> page.isAdded() && page.getChildFragmentManager().findFragmentById(R.id.content_list) != null);
        return (BaseTvBroadcastFragment) page.getChildFragmentManager().findFragmentById(R.id.content_list);
    }

    private static String opened(LauncherActivity host, Class<?> screen, String extra) {
        // Pops the most recent started activity, so each call consumes one intent.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // With no extra name, the content id is read from the serialized NewItem under "newItem";
        // otherwise the named string extra is returned.
        return extra == null ? ((NewItem) next.getSerializableExtra("newItem")).getContentid() : next.getStringExtra(extra);
    }

    @Test
    public void theTvPageShowsTheChannelsAndTheProgrammeGrid() throws Exception {
        // launcherEntry builds the launcher intent for the given label; setup runs the activity
        // through create, start and resume.
        LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class, launcherEntry("电视")).setup().get();
        await(() -> hosted(host) != null && hosted(host).getView() != null);
        TabMagicIndicator tabs = hosted(host).requireView().findViewById(R.id.tabMagicIndicator);
        // Tab order matters: the pager index used below follows it.
        assertEquals("电视频道", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("点播", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = hosted(host).requireView().findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();

        BaseTvBroadcastFragment channels = list(pages.getItem(0));
        assertTrue(channels instanceof TVFragment);
        // Waits for the three channel rows from the server; tapping row 1, the second row, must
        // open the detail screen for content 302.
        await(() -> rows(channels.getRecyclerView()) == 3);
        tapRow(channels.getRecyclerView(), 1);
        assertEquals("302", opened(host, NewsDetailActivity.class, null));

        // Clicking the second tab must move the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        OnDemandFragment programmes = (OnDemandFragment) pages.getItem(1);
        await(() -> programmes.getRecyclerView() != null && rows(programmes.getRecyclerView()) == 2);
        // The programme list is a two-column grid.
        assertEquals(2, ((GridLayoutManager) programmes.getRecyclerView().getLayoutManager()).getSpanCount());
        tapRow(programmes.getRecyclerView(), 0);
        Intent demand = shadowOf(host).getNextStartedActivity();
        assertEquals(DemandNewsActivity.class.getName(), demand.getComponent().getClassName());
        // A TV programme opens the on-demand news screen with its trsUrl and title, and isVoice
        // set to true.
        assertEquals("demand/tv/1", demand.getStringExtra("trsUrl"));
        assertEquals("塔城新闻", demand.getStringExtra("title"));
        assertTrue(demand.getBooleanExtra("isVoice", false));
    }

    @Test
    public void theRadioPageShowsTheStationsAndAProgrammesEpisodes() throws Exception {
        LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class, launcherEntry("广播")).setup().get();
        await(() -> hosted(host) != null && hosted(host).getView() != null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) hosted(host).requireView().findViewById(R.id.viewPager)).getAdapter();
        BaseTvBroadcastFragment stations = list(pages.getItem(0));
        assertTrue(stations instanceof BroadcastFragment);
        await(() -> rows(stations.getRecyclerView()) == 2);
        tapRow(stations.getRecyclerView(), 0);
        assertEquals("311", opened(host, NewsDetailActivity.class, null));

        OnDemandFragment programmes = (OnDemandFragment) pages.getItem(1);
        await(() -> programmes.getRecyclerView() != null && rows(programmes.getRecyclerView()) == 2);
        tapRow(programmes.getRecyclerView(), 0);
        Intent demand = shadowOf(host).getNextStartedActivity();
        // The default is true here, so a false result shows that the radio programme really sets
        // isVoice to false.
        assertFalse(demand.getBooleanExtra("isVoice", true));

        // The episode screen is built from the captured intent itself, so it loads the same trsUrl
        // the tap passed.
        DemandNewsActivity episodes = Robolectric.buildActivity(DemandNewsActivity.class, demand).setup().get();
        RecyclerView list = episodes.findViewById(R.id.recyclerView);
        await(() -> rows(list) == 1);
        NewsListAdapter2 adapter = (NewsListAdapter2) list.getAdapter();
        assertEquals("早间新闻 第1期", adapter.getItem(0).getTitle());
        // Episodes of the programme are shown with the wide thumbnail ratio.
        assertEquals(NewsListAdapter2.THUMB_RATIO_WIDE, adapter.getItem(0).getThumb_ratio());
        // A pull-to-refresh reload must leave the same single row with a real item before it is
        // tapped.
        episodes.onRefresh(episodes.findViewById(R.id.smartRefreshLayout));
        await(() -> rows(list) == 1 && adapter.getItem(0) != null);
        tapRow(list, 0);
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(episodes).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pages belong to the TV or radio page, so they come back with it after another screen is left. */
    @Test
    public void theTvAndRadioPagesComeBackWhenTheScreenIsReturnedTo() throws Exception {
        // Both labels go through the same leave-and-return sequence.
        for (String label : new String[]{"电视", "广播"}) {
            LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class, launcherEntry(label)).setup().get();
            await(() -> hosted(host) != null && hosted(host).getView() != null);
            // Adding the replacement to the back stack is what lets popBackStack bring the TV or
            // radio fragment back.
            host.getSupportFragmentManager().beginTransaction().replace(R.id.launcher_fragment, new Fragment()).addToBackStack(null).commit();
            // Runs the pending commit before the pop, so the pop has a back-stack entry to undo.
            ShadowLooper.idleMainLooper();
            host.getSupportFragmentManager().popBackStack();
            await(() -> hosted(host) instanceof BaseFragment && hosted(host).getView() != null);
            ViewPager pager = hosted(host).requireView().findViewById(R.id.viewPager);
            // The restored pager must hold a list that is filled again.
            await(() -> pager.findViewById(R.id.recyclerView) != null && rows(pager.findViewById(R.id.recyclerView)) > 0);
        }
    }

    @Test
    public void aMenuEntrysContentListShowsItsHeaderAndItsNews() throws Exception {
        // The hosted ContentListFragment reads its menu entity and the isInSecondMenu flag from
        // these arguments.
        MenuChildEntity entity = new MenuChildEntity();
        entity.setName("要闻");
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        args.putBoolean("isInSecondMenu", false);
        // EXTRA_FRAGMENT names the fragment class the launcher hosts and EXTRA_ARGS carries its
        // argument bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra(LauncherActivity.EXTRA_FRAGMENT, ContentListFragment.class.getName())
                .putExtra(LauncherActivity.EXTRA_ARGS, args);
        LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        await(() -> hosted(host) != null);
        BaseTvBroadcastFragment news = list(hosted(host));
        // The menu's list shows three rows, and the first one opens content 201.
        await(() -> rows(news.getRecyclerView()) == 3);
        tapRow(news.getRecyclerView(), 0);
        assertEquals("201", opened(host, NewsDetailActivity.class, null));
    }
}
