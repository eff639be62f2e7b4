/*
 * Tests of CourseDetailActivity cover recorded, live, not-started and finished courses, seeded
 * through the CourseTestBase helpers (signIn, addCourse, reportProgress, routes). Two clocks move
 * separately. tick advances a TestScheduler that stands in for every computation scheduler and
 * then drains the main looper, which drives the 5-second work. play only idles the main looper,
 * which moves the player's position. open stores the ActivityController in a field so that tests
 * can drive pause, stop and destroy afterwards. The @Before hook must install the scheduler before
 * any activity subscribes, and the @After hook resets it.
 */
package com.drabetro.cloud.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.views.ArticleWebView;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The 5-second work runs on the computation scheduler, here a test scheduler moved by hand. */
public class CourseDetailActivityTest extends CourseTestBase {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * Work scheduled on it runs only when tick advances it.
     */
    private final TestScheduler ticks = new TestScheduler();
    private ActivityController<CourseDetailActivity> controller;

    @Before
    public void useTestScheduler() {
        // Every request for the computation scheduler gets this same TestScheduler. Time on it
        // therefore moves only through tick.
        RxJavaHooks.setOnComputationScheduler(scheduler -> ticks);
    }

    @After
    public void resetSchedulers() {
        // Removes the hook so that later tests get the real schedulers again.
        RxJavaHooks.reset();
    }

    /** The course as the list opens it, once its details are shown. */
    private CourseDetailActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", id);
        // setup runs the activity through create, start and resume. The controller is kept for the
        // later lifecycle steps.
        controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        CourseDetailActivity detail = controller.get();
        // The details count as shown once the loading view is gone.
        await(() -> detail.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return detail;
    }

    /** A running recorded course the signed-in member has learned up to the given progress. */
    private CourseDetailActivity openRecorded(String member, String id, int progress) throws Exception {
        signIn(member);
        // Seeds a course that began an hour ago and ends 72 hours from now, then records the
        // member's progress before the screen opens.
        addCourse(member, id, 2, 2, -HOUR, 72 * HOUR);
        reportProgress(member, id, progress);
        return open(id);
    }

    private void tick(long seconds) {
        // The scheduler is advanced first, then the main looper drains what it posted. tick(0)
        // runs only the work already due, without moving time.
        ticks.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays on for the given time (the player's clock). */
    private static void play(Duration time) {
        // Only the main looper moves, so nothing on the test scheduler runs during play.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static CourseVideoView player(CourseDetailActivity detail) {
        return detail.findViewById(R.id.video_player);
    }

    private static String text(CourseDetailActivity detail, int id) {
        return text(detail.getWindow().getDecorView(), id);
    }

    private static void back(CourseDetailActivity detail) {
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aRecordedCourseResumesAtItsProgressWithSeekingLockedAndReportsIt() throws Exception {
        String member = "t8-rec";
        CourseDetailActivity detail = openRecorded(member, "t8-r1", 40);

        assertEquals("课程t8-r1", text(detail, R.id.course_container_title));
        assertEquals("课程t8-r1的简介", text(detail, R.id.course_container_desc));
        assertEquals("4人已学习", text(detail, R.id.course_learn_view));
        assertEquals("40%", text(detail, R.id.course_learn_progress_view));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.learn_progress_layout).getVisibility());
        CourseVideoView player = player(detail);
        assertTrue(player.isPlaying());
        assertEquals(server.url() + "media/t8-r1.mp4", player.getVideoPath());
        // Resuming at 40 % places the player at 240 s, which is 40 % of a 600 s video.
        assertEquals(240, player.getCurrentPosition() / 1000);
        assertFalse(player.isSupportProgress());

        // One minute of play reaches 300 s, or 50 %. The 5-second tick then reports it, and the
        // test awaits 50 on the server.
        play(Duration.ofMinutes(1));
        tick(5);
        await(() -> routes().progress(member, "t8-r1") == 50);
        assertEquals("50%", text(detail, R.id.course_learn_progress_view));
        play(Duration.ofMinutes(1));
        // Another minute reaches 360 s. Stopping the activity reports 60 % without any tick.
        controller.pause().stop();
        await(() -> routes().progress(member, "t8-r1") == 60);
    }

    @Test
    public void aFinishedRecordedCourseAwardsItsPointsOnceAndUnlocksSeeking() throws Exception {
        String member = "t8-fin";
        CourseDetailActivity detail = openRecorded(member, "t8-f1", 90);
        CourseVideoView player = player(detail);

        // Starting at 90 % (540 s), one minute of play reaches the end. This must show the points
        // dialog and report 100 %.
        play(Duration.ofMinutes(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CourseIntegralDialog);
        assertEquals("恭喜获得6学习积分", text(dialog.getWindow().getDecorView(), R.id.integral_text_view));
        await(() -> routes().progress(member, "t8-f1") == 100);
        assertEquals(6, routes().points(member));
        dialog.dismiss();
        await(() -> "100%".equals(text(detail, R.id.course_learn_progress_view)));

        // Once the course is finished, playback restarts with seeking allowed. Further play and
        // ticks must neither open a new dialog nor add points.
        player.handleStartBtnClick();
        assertTrue(player.isPlaying());
        assertTrue(player.isSupportProgress());
        play(Duration.ofMinutes(10));
        tick(5);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(6, routes().points(member));
    }

    @Test
    public void aLiveCourseShowsItsViewersAndAsksBeforeLeaving() throws Exception {
        String member = "t8-live";
        signIn(member);
        // The description HTML must load into the ArticleWebView added to the container, while the
        // plain description view is hidden.
        addCourse(member, "t8-v1", 1, 2, -10 * MINUTE, 50 * MINUTE).put("content", "<p>直播<b>简介</b></p>");
        CourseDetailActivity detail = open("t8-v1");
        CourseVideoView player = player(detail);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.learn_progress_layout).getVisibility());
        ViewGroup container = detail.findViewById(R.id.detail_container);
        ArticleWebView web = (ArticleWebView) container.getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>直播<b>简介</b></p>"));
        assertEquals(View.GONE, detail.findViewById(R.id.course_container_desc).getVisibility());

        // tick(0) runs the due online-count request, which must show "8人在线" and no points dialog.
        tick(0);
        await(() -> detail.findViewById(R.id.online_num_view).getVisibility() == View.VISIBLE);
        assertEquals("8人在线", text(detail, R.id.online_num_view));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CourseIntegralDialog);

        // In full screen, the first back press only leaves full screen. A further back press asks
        // before leaving, the cancel button keeps the screen, and the exit button finishes it.
        player.handleFullScreenBtnClick();
        back(detail);
        assertFalse(player.isFullScreen());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CourseExitDialog);
        back(detail);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CourseExitDialog);
        ask.findViewById(R.id.cancel_view).performClick();
        assertFalse(ask.isShowing());
        assertFalse(detail.isFinishing());
        back(detail);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_view).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * The activity measures the watched share of the live slot with the wall clock (Date and
     * System.currentTimeMillis), which no test clock moves: a one-second slot passes 80 % within
     * a second, while the 5-second ticks come from the test scheduler.
     */
    @Test
    public void aLiveCourseShowsThePointsOnceEightyPercentOfItsSlotIsWatched() throws Exception {
        String member = "t8-eighty";
        signIn(member);
        // The slot lasts 1000 ms between its two offsets, so the wall-clock share passes 80 %
        // within about a second.
        addCourse(member, "t8-e1", 1, 2, MINUTE, MINUTE + 1000);
        CourseDetailActivity detail = open("t8-e1");
        // Each poll advances 5 s of scheduler time while real time passes, until a points dialog
        // appears.
        await(() -> {
            tick(5);
            return ShadowDialog.getLatestDialog() instanceof CourseIntegralDialog;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得6学习积分", text(dialog.getWindow().getDecorView(), R.id.integral_text_view));
        await(() -> routes().points(member) == 6);
        // A further tick must keep the same dialog and leave playback running.
        tick(5);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(player(detail).isPlaying());
    }

    @Test
    public void aCourseNotStartedReloadsEveryFiveSecondsOnceItsStartHasPassed() throws Exception {
        String member = "t8-begin";
        signIn(member);
        JSONObject course = addCourse(member, "t8-s1", 2, 1, -MINUTE, HOUR);
        // Counts the detail requests for this course: the one from open plus each reload.
        AtomicInteger loads = count("course/detail", "course_id", "t8-s1", routes()::detail);
        CourseDetailActivity detail = open("t8-s1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.thumb_layout).getVisibility());
        assertEquals(View.INVISIBLE, player(detail).getVisibility());
        assertEquals("课程尚未开始", text(detail, R.id.hint_view));
        // The start time shown is the first 16 characters of the server's start_time.
        assertEquals("开课时间：" + course.getString("start_time").substring(0, 16),
                text(detail, R.id.course_start_time_view));
        assertEquals(View.GONE, detail.findViewById(R.id.learn_progress_layout).getVisibility());

        // The server still says "not started": each tick asks again, one every 5 seconds.
        course.put("title", "第二次");
        // The first tick(0) reloads at once and shows "第二次".
        tick(0);
        await(() -> text(detail, R.id.course_container_title).equals("第二次"));
        course.put("title", "第三次");
        // This second tick(0) triggers no reload, so "第三次" is never fetched. The next reload waits
        // 5 s, which makes 3 loads in all: open, the first tick(0) and tick(5).
        tick(0);
        course.put("title", "开课");
        course.put("status", 2);
        // Five seconds on, the reload sees status 2 and starts playback with the cover hidden.
        // Progress stays at 0.
        tick(5);
        await(() -> text(detail, R.id.course_container_title).equals("开课"));
        assertEquals(3, loads.get());
        assertTrue(player(detail).isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.thumb_layout).getVisibility());
        assertEquals(0, routes().progress(member, "t8-s1"));
    }

    @Test
    public void aCourseOverShowsItsCoverAndARunningOneEndsWhenItsEndPasses() throws Exception {
        signIn("t8-over");
        // Course "c5" comes from the server's seeded data and is already over. Its cover stays up,
        // and back finishes the screen without asking.
        CourseDetailActivity over = open("c5");
        assertEquals("课程已结束", text(over, R.id.hint_view));
        assertEquals(View.INVISIBLE, player(over).getVisibility());
        back(over);
        assertTrue(over.isFinishing());

        // A live course whose end passed a minute ago still starts playing. The first tick(0) then
        // checks the end, shows "直播已结束", brings back the cover and stops the player.
        addCourse("t8-over", "t8-o1", 1, 2, -2 * HOUR, -MINUTE);
        CourseDetailActivity ending = open("t8-o1");
        assertTrue(player(ending).isPlaying());
        tick(0);
        assertEquals("直播已结束", text(ending, R.id.hint_view));
        assertEquals(View.VISIBLE, ending.findViewById(R.id.thumb_layout).getVisibility());
        assertFalse(player(ending).isPlaying());
    }
}
