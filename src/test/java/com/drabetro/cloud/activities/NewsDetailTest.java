/*
 * Opens the news detail screen the way the lists do and checks its comment rows against comments
 * served by ScreenRoutes. The checks cover the hot and newest sections, the signed-in member's
 * marks, paging until the last page, the empty state, and closing when no item is given. Comments
 * appended to the shared static list and replaced routes are undone after each test.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.LauncherActivity;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.network.StandInTest;
import standin.ScreenRoutes;

public class NewsDetailTest extends StandInTest {
    /**
     * Comments this test appended to the shared static comment list, removed again in restore.
     */
    private final List<JSONObject> added = new ArrayList<>();

    @After
    public void restore() {
        // Undoes the appended comments, the replaced comments route and the sign-in, so later
        // tests start from the served defaults.
        ScreenRoutes.comments.removeAll(added);
        server.route("cyan/topic/comments", ScreenRoutes::topicComments);
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), null);
    }

    /** The detail of the item, opened as the lists open it. */
    private static NewsDetailActivity open(String contentId) {
        NewItem item = new NewItem();
        item.setContentid(contentId);
        // The detail is built from the intent that startNewsDetailActivity started from a launcher
        // activity, so its extras match what the lists send.
        Activity from = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ActivityUtils.startNewsDetailActivity(from, new Intent(), new Bundle(), item, true);
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String text(NewsDetailActivity detail, int row, int id) {
        // Building a row with a null convertView gives a fresh view for that position.
        View view = detail.adapter.getView(row, null, detail.listView);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailShowsTheArticleThenHotAndNewCommentsWithTheMembersMarks() throws Exception {
        AccountEntity member = new AccountEntity();
        member.setMemberid("m7001");
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), member);
        NewsDetailActivity detail = open("101");
        // Seven rows are the hot-comment header, two hot comments, the newest-comment header and
        // three newest comments.
        await(() -> detail.adapter.getCount() == 7);
        String[] rows = {"热门评论", "直播很清楚", "希望多播一些", "最新评论", "画面有点卡", "希望多播一些", "直播很清楚"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], detail.adapter.getItem(i).content);
        }
        // The member's marks arrive after the rows, so rows 1 and 4 only later show their marked
        // counts while row 2 keeps its plain one.
        await(() -> text(detail, 1, R.id.comment_support).equals("已赞 15") && text(detail, 4, R.id.comment_oppose).equals("已踩 4"));
        assertEquals("赞 12", text(detail, 2, R.id.comment_support));
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("麦田"));
        assertEquals(View.GONE, detail.noCommentLayout.getVisibility());
    }

    @Test
    public void moreCommentsLoadUntilTheLastPage() throws Exception {
        for (int i = 0; i < 25; i++) {
            JSONObject comment = new JSONObject();
            comment.put("source_id", "7301");
            comment.put("comment_id", 730100 + i);
            // Rising create times make 评论 24 the newest, so it comes first and 评论 0 comes last.
            comment.put("create_time", 1700000000000L + i);
            comment.put("content", "评论 " + i);
            added.add(comment);
        }
        ScreenRoutes.comments.addAll(added);
        NewsDetailActivity detail = open("7301");
        // 21 rows are one header plus the first 20 of the 25 comments.
        await(() -> detail.adapter.getCount() == 21);
        assertEquals("评论 24", detail.adapter.getItem(1).content);
        detail.onLoadMore(detail.refreshLayout);
        // The next page adds the remaining 5, giving 26, with the oldest comment at index 25.
        await(() -> detail.adapter.getCount() == 26);
        assertEquals("评论 0", detail.adapter.getItem(25).content);

        // a further page whose answer has no comment list adds no rows
        server.route("cyan/topic/comments", p -> new JSONObject());
        NewsDetailActivity again = open("7301");
        await(() -> again.adapter.getCount() == 21);
        again.onLoadMore(again.refreshLayout);
        // The wait on the loading flag marks the end of the load, after which the count must still
        // be 21.
        await(() -> !again.loading);
        assertEquals(21, again.adapter.getCount());
    }

    @Test
    public void anArticleWithoutCommentsShowsTheNoCommentRow() throws Exception {
        NewsDetailActivity detail = open("7302");
        // With no comments the adapter is empty and the no-comment row becomes visible.
        await(() -> detail.noCommentLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, detail.adapter.getCount());
    }

    @Test
    public void theDetailClosesWithoutItsItem() {
        // Started without an item, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class).setup().get().isFinishing());
    }
}
