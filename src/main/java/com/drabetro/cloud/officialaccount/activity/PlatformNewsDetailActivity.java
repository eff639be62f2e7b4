/*
 * Loads one post through the article detail request and shows it. The loading view shows progress,
 * then either the title and HTML body or a failed state whose click retries. initView must run
 * before the first load, since loadPost uses the views it finds.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

/**
 * A post of an official account (extra "contentid"): its title and body, loaded as an article is.
 */
public class PlatformNewsDetailActivity extends BaseActivity {
    private String contentId;
    private LoadingView loadingView;
    private TextView titleText;
    private ArticleWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_news_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra("contentid");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.tachengdiqu.R.id.title_view);
        titleView.setTitleRes(R.string.platform_news_detail);
        titleText = findView(R.id.post_title);
        webView = findView(R.id.post_body);
        loadingView = findView(R.id.loading_view);
        // Retry from the failed state just reruns loadPost, which starts again from the loading
        // state.
        loadingView.setFailedClickListener(() -> loadPost());
    }

    @Override
    protected void afterViewInit() {
        loadPost();
    }

    /** A post is asked for by its content id alone; a post without a body counts as a failure. */
    private void loadPost() {
        loadingView.showLoading();
        // contentId is null if the extra was missing, and it is sent as it is; this class adds no
        // check.
        CTMediaCloudRequest.getInstance().requestNewsDetail(0, contentId, NewsDetailEntity.class,
                new CmsSubscriber<NewsDetailEntity>(this) {
                    @Override
                    public void onSuccess(NewsDetailEntity detail) {
                        if (detail == null || detail.getContent() == null) {
                            // Routes an empty answer into the same failed state; onFailure here
                            // never reads the null message.
                            onFailure(null);
                            return;
                        }
                        // Title and body are set before showLoadSuccess, so the content is in
                        // place when the loading view reports success.
                        titleText.setText(detail.getTitle());
                        webView.loadHtmlData(null, detail.getContent());
                        loadingView.showLoadSuccess();
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }
}
