// Stand-in for the Sohu Changyan comment SDK, which can't be had here: the members the app calls,
// with small code of its own, backed by the stand-in server.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The comment service. Requests are form posts to the base URL (system property
 * "cyan.api.base", by default "cyan/" under the CMS base "cms.api.base"); answers reach the
 * callback on the main thread.
 */
public class CyanSdk {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(String message);
    }

    private static final String BASE = System.getProperty("cyan.api.base",
            System.getProperty("cms.api.base", "https://api.example/v2/") + "cyan/");
    private static CyanSdk instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /** The topic of an article (made on first use): its hot comments and first page of latest. */
    public void loadTopic(String sourceId, int pageSize, Callback<TopicLoadResp> callback) {
        post("topic/load", new FormBody.Builder().add("source_id", sourceId)
                .add("page_size", String.valueOf(pageSize)).build(), TopicLoadResp.class, callback);
    }

    /** A page (from 1) of a topic's latest comments; hots stay empty. */
    public void getTopicComments(long topicId, int page, int pageSize, Callback<TopicLoadResp> callback) {
        post("topic/comments", new FormBody.Builder().add("topic_id", String.valueOf(topicId))
                .add("page", String.valueOf(page)).add("page_size", String.valueOf(pageSize)).build(),
                TopicLoadResp.class, callback);
    }

    /** The ids of the comments the user marked with the action ("support" or "oppose"). */
    public void getUserMarks(String userId, String action, final Callback<List<Long>> callback) {
        post("user/marks", new FormBody.Builder().add("user_id", userId).add("action", action).build(),
                JSONObject.class, new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        callback.onSuccess(result.getJSONArray("comment_ids").toJavaList(Long.class));
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
    }

    private <T> void post(String path, FormBody form, final Class<T> type, final Callback<T> callback) {
        Request request = new Request.Builder().url(BASE + path).post(form).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    main.post(() -> callback.onFailure("HTTP " + response.code()));
                    return;
                }
                T result = JSON.parseObject(body, type);
                main.post(() -> callback.onSuccess(result));
            }
        });
    }
}
