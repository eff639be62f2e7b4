/*
 * Shows a news item's detail screen, with the article rendered in a web view that sits as the
 * header of the comment list. initView builds the list, its header and the comment adapter.
 * afterViewInit then sets the title from the item and asks the server for the detail. When the
 * answer comes back, its HTML content goes into the header, and the comments are refreshed in
 * parallel.
 */
package com.drabetro.cloud.activities;

import android.view.View;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

/**
 * A news item's detail: the article at the top of the list, its comments below.
 */
public class NewsDetailActivity extends BaseNewsSDetailActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView() {
        // The inherited setup runs first, and only then are the list, header and adapter fields
        // assigned here.
        super.initView();
        showNoCommentLayout = true;
        webView = new ArticleWebView(this);
        listView = findView(R.id.comment_list_view);
        // The header is added before setAdapter, which older ListView versions require for a
        // header to show at all.
        listView.addHeaderView(webView);
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Without the item initData has already finished the screen.
        if (newItem == null) {
            return;
        }
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitleText(newItem.getTitle());
        // The request is asynchronous, so the refreshComments call below starts without waiting
        // for the detail to arrive.
        CTMediaCloudRequest.getInstance().requestNewsDetail(appId, contentId, NewsDetailEntity.class,
                new CmsSubscriber<NewsDetailEntity>(this) {
                    @Override
                    public void onSuccess(NewsDetailEntity detail) {
                        // A null detail or empty content leaves the header blank, without any
                        // toast.
                        if (detail != null && detail.getContent() != null) {
                            webView.loadHtmlData(null, detail.getContent());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure only shows a toast; the comments are still requested.
                        ToastUtils.show(NewsDetailActivity.this, R.string.loading_failed);
                    }
                });
        refreshComments();
    }

    @Override
    public void onClick(View v) {
    }
}
