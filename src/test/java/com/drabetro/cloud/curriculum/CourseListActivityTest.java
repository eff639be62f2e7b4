/*
 * Tests of CourseListActivity, opened through the launcher entry titled with the course list
 * string, cover row texts, taps, paging and the return from a course. The server lists SEEDED
 * courses of its own ahead of those the test adds, so the test's courses start at adapter index
 * SEEDED. open waits until the adapter holds the expected row count. row scrolls a course into
 * view and idles the main looper so that its view holder exists before it is read.
 */
package com.drabetro.cloud.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drabetro.cloud.Screens;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class CourseListActivityTest extends CourseTestBase {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Courses the server lists before any added by a test. The test's own rows therefore begin at
     * this index.
     */
    private static final int SEEDED = 5;

    /** The list as the launcher opens it, once its first page is shown. */
    private static CourseListActivity open(int rows) throws Exception {
        Intent intent = Screens.launcherEntry(RuntimeEnvironment.getApplication().getString(R.string.course_list_text));
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        await(() -> list.getAdapter().getList().size() == rows);
        return list;
    }

    /**
     * Linear search by id. The method throws an AssertionError rather than returning -1, so a
     * missing course fails the test at the lookup.
     */
    private static int position(CourseListActivity list, String id) {
        for (int i = 0; i < list.getAdapter().getList().size(); i++) {
            if (list.getAdapter().getList().get(i).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError(id + " not listed");
    }

    /** Lets the list lay out its rows. */
    private static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row of the course, scrolled into view. */
    private static View row(CourseListActivity list, String id) {
        RecyclerView view = list.findViewById(R.id.course_list_view);
        int position = position(list, id);
        view.scrollToPosition(position);
        layOut();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which is why
        // the scroll and the 50 ms idle come first.
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theLauncherOpensTheMembersCoursesWithTheirStatusAndPoints() throws Exception {
        String member = "t8-list";
        signIn(member);
        addCourse(member, "t8-l-live", 1, 2, -10 * MINUTE, 50 * MINUTE);
        addCourse(member, "t8-l-rec", 2, 2, -24 * HOUR, 5 * HOUR + 30 * MINUTE);
        String start = addCourse(member, "t8-l-soon", 1, 1, 24 * HOUR, 25 * HOUR).getString("start_time");
        addCourse(member, "t8-l-done", 2, 3, -48 * HOUR, -HOUR);
        reportProgress(member, "t8-l-rec", 40);
        reportProgress(member, "t8-l-done", 100);

        // Five seeded courses plus the four added here.
        CourseListActivity list = open(SEEDED + 4);
        assertEquals("学习积分：6", text(list.getWindow().getDecorView(), R.id.integral_text_view));
        View live = row(list, "t8-l-live");
        assertEquals("课程t8-l-live", text(live, R.id.course_title));
        assertEquals("直播中", text(live, R.id.course_text));
        assertEquals("7人观看", text(live, R.id.bottom_text_view));
        View recorded = row(list, "t8-l-rec");
        assertEquals("已开课", text(recorded, R.id.course_text));
        // A course with 5 h 30 min left is shown as "6小时后结束".
        assertEquals("6小时后结束", text(recorded, R.id.bottom_text_view));
        assertEquals("已学40%", text(recorded, R.id.course_progress_view));
        View soon = row(list, "t8-l-soon");
        assertEquals("直播课程", text(soon, R.id.course_text));
        assertEquals("开课时间：" + start.substring(0, 16), text(soon, R.id.bottom_text_view));

        // Tapping an ended course shows a toast and starts no activity.
        row(list, "t8-l-done").performClick();
        assertEquals("课程已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        row(list, "t8-l-rec").performClick();
        // A running course opens the detail, passing its id as "course_id".
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t8-l-rec", detail.getStringExtra("course_id"));
    }

    @Test
    public void refreshReplacesThePageAndLoadMoreAppendsUntilTheLast() throws Exception {
        String member = "t8-page";
        signIn(member);
        for (int i = 0; i < 20; i++) {
            addCourse(member, "t8-p" + i, 2, 2, -HOUR, 72 * HOUR);
        }
        // Counts the list requests for this member: the first page, the refresh, the load-more and
        // the final refresh.
        AtomicInteger pages = count("course/list", "memberid", member, routes()::list);
        // The first page holds 20 rows: the 5 seeded courses and the first 15 added here.
        CourseListActivity list = open(20);
        routes().course("t8-p0").put("title", "改过的标题");
        SmartRefreshLayout refresh = list.findViewById(R.id.smart_refresh_layout);
        refresh.autoRefresh();
        // The refresh must replace the page in place: the edited title appears at index SEEDED,
        // and the size stays 20.
        await(() -> list.getAdapter().getList().get(SEEDED).getTitle().equals("改过的标题"));
        assertEquals(20, list.getAdapter().getList().size());

        RecyclerView view = list.findViewById(R.id.course_list_view);
        layOut();
        // Scrolling far past the end triggers a load-more that appends the remaining 5 added
        // courses, making SEEDED + 20 rows and 3 requests.
        view.scrollBy(0, 100_000);
        await(() -> list.getAdapter().getList().size() == SEEDED + 20);
        assertEquals("t8-p19", list.getAdapter().getList().get(SEEDED + 19).getId());
        assertEquals(3, pages.get());
        // The second page was the last: scrolling to its end asks for nothing more.
        layOut();
        view.scrollBy(0, -500);
        view.scrollBy(0, 100_000);
        layOut();
        // autoRefresh returning true shows that the layout was idle, and the fourth request
        // counted is this refresh.
        assertTrue(refresh.autoRefresh());
        await(() -> pages.get() == 4);
    }

    @Test
    public void comingBackFromACourseShowsItsNewProgress() throws Exception {
        String member = "t8-back";
        signIn(member);
        addCourse(member, "t8-b1", 2, 2, -HOUR, 72 * HOUR);
        CourseListActivity list = open(SEEDED + 1);
        assertEquals(View.GONE, row(list, "t8-b1").findViewById(R.id.course_progress_view).getVisibility());
        row(list, "t8-b1").performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The progress changes on the server while the detail is open. The cancelled result handed
        // back to the list must make the list reload and show it.
        reportProgress(member, "t8-b1", 35);
        shadowOf(list).receiveResult(detail, Activity.RESULT_CANCELED, null);
        await(() -> list.getAdapter().getList().get(SEEDED).getSchedule() == 35);
        assertEquals("已学35%", text(row(list, "t8-b1"), R.id.course_progress_view));
        assertEquals(35, routes().progress(member, "t8-b1"));
    }
}
