package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * Comments of an article from the comment service, and the signed-in member's marks on them.
 */
public class CommentHelper {

    public interface CommentCallback {
        void onSuccess(boolean refresh, TopicLoadResp resp);

        void onFailure(String message);
    }

    /**
     * A refresh loads the article's topic (hot comments and the first page of the latest); a later
     * page loads that page of the topic's latest comments.
     */
    public static void loadComments(Activity activity, final boolean refresh, long topicId, String contentId,
                                    int page, int pageSize, int appId, final CommentCallback callback) {
        CyanSdk.Callback<TopicLoadResp> answer = new CyanSdk.Callback<TopicLoadResp>() {
            @Override
            public void onSuccess(TopicLoadResp resp) {
                // Passes refresh back so the caller knows which kind of load answered.
                callback.onSuccess(refresh, resp);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        };
        if (refresh) {
            // A refresh looks the topic up by content id. Only later pages use topicId, which a
            // caller has after a topic has been loaded.
            CyanSdk.getInstance(activity).loadTopic(contentId, pageSize, answer);
        } else {
            CyanSdk.getInstance(activity).getTopicComments(topicId, page, pageSize, answer);
        }
    }

    /** The comments the member supported, as comment id → true; empty when signed out. */
    public static void loadSupportedStates(Context context, Action1<HashMap<Long, Boolean>> action) {
        loadMarks(context, "support", action);
    }

    /** The comments the member opposed, as comment id → true; empty when signed out. */
    public static void loadOpposedStates(Context context, Action1<HashMap<Long, Boolean>> action) {
        loadMarks(context, "oppose", action);
    }

    /**
     * mark is the kind sent to the comment service: "support" or "oppose".
     */
    private static void loadMarks(Context context, String mark, final Action1<HashMap<Long, Boolean>> action) {
        // Must not be null; isEmpty on null would throw.
        String memberId = AccountUtils.getMemberId(context);
        // Signed out: answers at once with an empty map and sends no request.
        if (memberId.isEmpty()) {
            action.call(new HashMap<Long, Boolean>());
            return;
        }
        CyanSdk.getInstance(context).getUserMarks(memberId, mark, new CyanSdk.Callback<List<Long>>() {
            @Override
            public void onSuccess(List<Long> ids) {
                HashMap<Long, Boolean> states = new HashMap<>();
                for (Long id : ids) {
                    // Marked ids map to true; unmarked ids are absent rather than false, and
                    // duplicate ids collapse into one entry.
                    states.put(id, true);
                }
                action.call(states);
            }

            @Override
            public void onFailure(String message) {
                // A failure gives null, not an empty map, so callers must tell "no marks" from
                // "could not load".
                action.call(null);
            }
        });
    }
}
