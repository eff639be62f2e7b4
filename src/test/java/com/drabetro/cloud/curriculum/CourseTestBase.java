/*
 * Helpers shared by the course tests, all working against the shared `server` inherited from
 * StandInTest. addCourse builds a course JSON object and registers it through CourseRoutes, and
 * signIn stores an account so the app sees that member as signed in. reportProgress sends a real
 * course-exit request through CTMediaCloudRequest and blocks until the success callback fires.
 * count wraps a route so a test can tell how often a given parameter value was requested while the
 * answer stays unchanged. Tests normally sign a member in, add that member's courses, and then
 * drive screens and read their text with text.
 */
package com.drabetro.cloud.curriculum;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.StandInTest;
import standin.CourseRoutes;
import standin.StandInServer;

/** Courses of a test's own member on the stand-in server, and the member signed in. */
abstract class CourseTestBase extends StandInTest {

    /**
     * Builds a fresh CourseRoutes view over the shared server on each call, so every helper adds
     * to and reads the same routes.
     */
    static CourseRoutes routes() {
        return CourseRoutes.of(server);
    }

    /**
     * Stores the account through AccountUtils on the application context, which is how app code
     * finds the current member id; the thumb is set to an empty string.
     */
    static void signIn(String member) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(member);
        account.setThumb("");
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    }

    /** A course only the member sees; times are offsets in ms from now. */
    static JSONObject addCourse(String member, String id, int type, int status, long start, long end) {
        // Reads the clock once so start and end share one base; for example, start -3_600_000 and
        // end 3_600_000 give a course that began an hour ago and ends in an hour.
        long now = System.currentTimeMillis();
        JSONObject course = new JSONObject();
        course.put("id", id);
        course.put("title", "课程" + id);
        course.put("content", "课程" + id + "的简介");
        course.put("img", "");
        // Type 1 gets a live m3u8 address and any other type an mp4 one, both built on
        // server.url(); for id "7" and type 1 the path part is "live/7.m3u8".
        course.put("uri", server.url() + (type == 1 ? "live/" + id + ".m3u8" : "media/" + id + ".mp4"));
        course.put("type", type);
        course.put("status", status);
        // Offsets become absolute epoch milliseconds here, and CourseRoutes.time turns them into
        // the server's time text.
        course.put("start_time", CourseRoutes.time(now + start));
        course.put("end_time", CourseRoutes.time(now + end));
        // Fixed score, online and history values that screens and assertions can rely on.
        course.put("score", 6);
        course.put("online", 7);
        course.put("history", 3);
        course.put("members", new JSONArray(Collections.singletonList(member)));
        routes().add(course);
        return course;
    }

    /** Reports the member's progress as the detail screen does. */
    static void reportProgress(String member, String id, int progress) throws Exception {
        // A one-element array, because the anonymous subscriber may only capture effectively final
        // locals; the callback sets it and await polls it.
        boolean[] done = new boolean[1];
        CTMediaCloudRequest.getInstance().requestCourseExit(member, id, progress, String.class,
                new CmsSubscriber<String>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(String entity) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure answer throws instead of setting the flag, so a failed request
                        // never counts as done.
                        throw new AssertionError(error);
                    }
                });
        await(() -> done[0]);
    }

    /** Counts the requests of the path whose parameter has the value; the answers stay the same. */
    static AtomicInteger count(String path, String key, String value, StandInServer.Route answer) {
        // The counter is returned to the caller and keeps changing as later requests arrive.
        AtomicInteger count = new AtomicInteger();
        server.route(path, params -> {
            // Calls equals on the expected value, so a request missing the key simply isn't
            // counted; value itself must not be null.
            if (value.equals(params.get(key))) {
                count.incrementAndGet();
            }
            // Every request, counted or not, is passed on to the given answer, so the server's
            // replies stay the same.
            return answer.answer(params);
        });
        return count;
    }

    static String text(View root, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
