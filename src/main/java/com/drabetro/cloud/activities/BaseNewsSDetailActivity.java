/*
 * Base detail screen for a news item that pages the item's comments into a list under a
 * SmartRefreshLayout that offers only load-more. initData reads the item from the intent.
 * refreshComments fetches page 1 and rebuilds the list with a hot section and a newest section,
 * and each load-more gesture fetches the next page and appends it. The fields page, totalPages and
 * loading are shared by both paths: a refresh sets page to 2 and derives totalPages, and each
 * later successful page moves page up by one. The adapter is never assigned in this class but is
 * called on every response, so it must be set before the first load returns.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentHelper;
import com.drabetro.cloud.views.ArticleWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.xjmty.tachengdiqu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 基本新闻详情
 */

public abstract class BaseNewsSDetailActivity extends BaseActivity implements OnLoadMoreListener {
    protected NewItem newItem;
    //评论
    protected ArticleWebView webView;
    protected ListView listView;
    protected CommentAdapter adapter;
    protected boolean showNoCommentLayout;
    protected LinearLayout noCommentLayout;
    /**
     * Rebuilt on each refresh with header rows and converted comments; load-more pages go straight
     * to the adapter and are not added here.
     */
    protected ArrayList<CommentEntity> commentList = new ArrayList<>();
    //加载更多评论
    protected SmartRefreshLayout refreshLayout;
    /**
     * Next page to request: 1 during a refresh, 2 once a refresh succeeds, then one higher after
     * each load-more page is handled.
     */
    protected int page = 1;
    protected int pageSize = 20;
    /**
     * Zero until a refresh response supplies topic_id; later requests pass it back to
     * CommentHelper.
     */
    protected long topicId;
    protected String contentId;
    protected int appId;
    /**
     * Number of comment pages, rounded up from cmt_sum / pageSize and set only by a refresh
     * response.
     */
    protected int totalPages;
    /**
     * True while a comment request is in flight; onLoadMore ignores gestures while it is set, and
     * only finishLoading clears it.
     */
    protected boolean loading = false;

    /**
     * Set false when a refresh returns no response or an empty list, and true otherwise.
     */
    protected boolean hasComments = true;

    /**
     * Without a newItem extra the screen is finished and appId and contentId stay unset, so
     * refreshComments would stop at its empty-contentId check.
     */
    @Override
    protected void initData(final Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        if (newItem == null) {
            finishActi(this, 1);
            return;
        }
        appId = newItem.getAppid();
        contentId = newItem.getContentid();
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is off, so page 1 is reloaded only through refreshComments; the
        // placeholder starts hidden until a refresh finds no comments.
        refreshLayout.setEnableRefresh(false);
        noCommentLayout = findView(com.wondertek.cj_yun.R.id.no_comment_layout);
        noCommentLayout.setVisibility(View.GONE);
    }

    // 加载更多评论
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With totalPages 3 and page 2, 1 < 3 loads page 2; once page reaches 4, 3 < 3 fails and
        // the layout is switched to no-more-data instead.
        if (!loading) {
            if (page - 1 < totalPages) {
                loadMoreComments();
            } else {
                finishLoading();
                refreshLayout.setNoMoreData(true);
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Requests the current page without advancing it; page only moves in handleCommentsResponse,
     * so a failed request leaves page as it was and the next gesture asks for the same page.
     */
    protected void loadMoreComments() {
        loading = true;
        CommentHelper.loadComments(BaseNewsSDetailActivity.this, false, topicId, contentId, page, pageSize, appId, new CommentHelper.CommentCallback() {
            @Override
            public void onSuccess(boolean refresh, TopicLoadResp resp) {
                if (resp == null) {
                    handleLoadFailure(false);
                } else {
                    handleCommentsResponse(false, resp);
                }
            }

            @Override
            public void onFailure(String message) {
                finishLoading();
            }
        });
    }

    /**
     * Two independent requests; each replaces the adapter's map only when its result is non-null,
     * so a null result keeps whatever state the adapter already had.
     */
    protected void loadCommentStates() {
        CommentHelper.loadSupportedStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> result) {
                if (result != null) {
                    adapter.setSupportedStates(result);
                }
            }
        });
        CommentHelper.loadOpposedStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> result) {
                if (result != null) {
                    adapter.setOpposedStates(result);
                }
            }
        });
    }

    /**
     * 更新“加载更多”控件状态
     */
    protected void updateLoadState() {
        // Because page is the next page to fetch, page 4 with totalPages 3 means all pages are
        // loaded; with cmt_sum 0, totalPages is 0 and page 2 disables load-more at once.
        if (page > totalPages) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }


    protected void finishLoading() {
        loading = false;
        refreshLayout.finishLoadMore();
    }

    /**
     * 将 CYSDK 的 Comment 实体转换为本地 CommentEntity 实体
     */
    protected ArrayList<CommentEntity> convertComments(ArrayList<Comment> comments) {
        // Null in gives null out; both callers check the source list for null first, so addAll
        // never receives null.
        if (comments == null) {
            return null;
        }
        ArrayList<CommentEntity> list = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            CommentEntity comment = new CommentEntity();
            comment.setCreate_time(comments.get(i).create_time);
            comment.comment_id = comments.get(i).comment_id;
            comment.content = comments.get(i).content;
            comment.support_count = comments.get(i).support_count;
            comment.oppose_count = comments.get(i).oppose_count;
            comment.reply_count = comments.get(i).reply_count;
            comment.top = comments.get(i).top;
            comment.ip = comments.get(i).ip;
            comment.ip_location = comments.get(i).ip_location;
            comment.from = comments.get(i).from;
            comment.passport = comments.get(i).passport;
            comment.score = comments.get(i).score;
            comment.metadata = comments.get(i).metadata;
            comment.childComment = comments.get(i).childComment;
            comment.comments = comments.get(i).comments;
            comment.attachments = comments.get(i).attachments;
            comment.reply_id = comments.get(i).reply_id;
            list.add(comment);
        }

        return list;
    }

    /**
     * Header rows carry only text and an id; the refresh path uses id 0 for both the hot and the
     * newest header.
     */
    protected CommentEntity createTitleEntity(int commentId, String content) {
        CommentEntity titleEntity = new CommentEntity();
        titleEntity.content = content;
        titleEntity.comment_id = commentId;
        return titleEntity;
    }

    /**
     * Every entry gets the same NewItem reference, and isVisible is set false on that one object;
     * an empty list leaves newItem untouched.
     */
    protected List<CommentEntity> attachNewsInfo(List<CommentEntity> comments) {
        for (CommentEntity comment : comments) {
            newItem.isVisible = false;
            comment.comment_content_info = newItem;
        }
        return comments;
    }

    /**
     * 处理评论加载为空的情况
     * @param isShowNoData 是否显示无评论布局
     */
    protected void handleLoadFailure(boolean isShowNoData) {
        // Loading is ended in both cases; the placeholder appears only when the caller asks for it
        // and showNoCommentLayout is set.
        finishLoading();
        if (isShowNoData) {
            if (showNoCommentLayout) {
                noCommentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 处理评论数据
     */
    protected void handleCommentsResponse(boolean isShowData, TopicLoadResp resp) {
        // Refresh branch: the list order is hot header, hot comments, newest header, newest
        // comments, and each section is skipped when its list is null or empty.
        if (isShowData) {
            loading = false;
            finishLoading();
            topicId = resp.topic_id;
            adapter.setTopicId(topicId);
            commentList.clear();
            if (resp.hots != null && !resp.hots.isEmpty()) {
                commentList.add(createTitleEntity(0, getString(com.wondertek.cj_yun.R.string.hot_comments)));
                commentList.addAll(convertComments(resp.hots));
            }
            if (resp.comments != null && !resp.comments.isEmpty()) {
                commentList.add(createTitleEntity(0, getString(com.wondertek.cj_yun.R.string.new_comments)));
                commentList.addAll(convertComments(resp.comments));
            }
            // For 45 comments and pageSize 20, 45 % 20 is 5, so totalPages is 2 + 1 = 3; page
            // becomes 2 because page 1 has just been shown.
            totalPages = resp.cmt_sum % pageSize == 0 ? resp.cmt_sum / pageSize : resp.cmt_sum / pageSize + 1;
            page = 2;
            adapter.setList(attachNewsInfo(commentList));
            if (commentList.isEmpty()) {
                hasComments = false;
                if (showNoCommentLayout) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hasComments = true;
                noCommentLayout.setVisibility(View.GONE);
            }
            // The vote states are fetched only after the new list is in the adapter.
            updateLoadState();
            loadCommentStates();
        } else {
            // Load-more branch: page advances even if the response has no comment list.
            page++;
            // On a load-more only resp.comments is appended; hot comments appear only in the first
            // response. A page without a comment list adds nothing.
            if (resp.comments != null) {
                adapter.appendList(attachNewsInfo(convertComments(resp.comments)));
            }
            finishLoading();
            updateLoadState();
        }
    }

    /**
     * Sets loading before the request, so load-more gestures are ignored until the callback runs;
     * page 1 is requested explicitly rather than from the page field.
     */
    public void refreshComments() {
        if (TextUtils.isEmpty(contentId)) {
            showToast(com.wondertek.cj_yun.R.string.article_parameter_wrong);
            finishLoading();
            return;
        }
        loading = true;
        page = 1;
        CommentHelper.loadComments(BaseNewsSDetailActivity.this, true, topicId, contentId, 1, pageSize, appId, new CommentHelper.CommentCallback() {
            @Override
            public void onSuccess(boolean isShowData, TopicLoadResp resp) {
                // A null response counts as no comments and may show the placeholder.
                if (resp == null) {
                    hasComments = false;
                    handleLoadFailure(true);
                } else {
                    handleCommentsResponse(true, resp);
                }
            }

            @Override
            public void onFailure(String message) {
                finishLoading();
            }
        });
    }

}
