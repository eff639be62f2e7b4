/*
 * Shows one official account's card. The account id comes from the launching intent, then the
 * title and card views are looked up, and then a detail request is sent with the member id from
 * AccountUtils and that account id. The request needs accountId from initData and accountView from
 * initView, so both must have run before afterViewInit. The card is bound and made visible only
 * when the response carries an account id. A null body, a body without an id and a failed request
 * all end in the same loading-failed toast.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.xinjiang.views.XJOfficialAccountView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

/**
 * An official account (extra "accountid"): its card, where the member follows it.
 */
public class PublicPlatformDetailActivity extends BaseActivity {
    private String accountId;
    private XJOfficialAccountView accountView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_platform_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra leaves accountId null, and it is still passed to the request unchanged.
        accountId = getIntent().getStringExtra("accountid");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.tachengdiqu.R.id.title_view);
        titleView.setTitleRes(R.string.platform_account);
        accountView = findView(R.id.official_account_view);
    }

    @Override
    protected void afterViewInit() {
        CTMediaCloudRequest.getInstance().requestOAAccountDetail(AccountUtils.getMemberId(this), accountId,
                PlatformDetailEntity.class, new CmsSubscriber<PlatformDetailEntity>(this) {
                    @Override
                    public void onSuccess(PlatformDetailEntity account) {
                        if (account == null || account.getAccountId() == null) {
                            ToastUtils.show(activity, R.string.loading_failed);
                            return;
                        }
                        accountView.setAccount(account);
                        accountView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(activity, R.string.loading_failed);
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }
}
