// Stand-in for the sign-in service's login screen, which can't be had here.
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.drabetro.DrabetroLoginService;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the sign-in service's login screen: signs a member in by mobile number and posts
 * the login event for the flow that asked (extra "loginType").
 */
public class LoginActivity extends BaseActivity {
    private EditText mobileView;
    private LoginType loginType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginType = (LoginType) getIntent().getSerializableExtra("loginType");
        if (loginType == null) {
            loginType = LoginType.LOGIN;
        }
    }

    @Override
    protected void initView() {
        mobileView = findView(R.id.login_mobile);
        findView(R.id.login_button).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileView.getText().toString().trim();
        if (mobile.isEmpty()) {
            ToastUtils.show(this, R.string.login_mobile_hint);
            return;
        }
        CTMediaCloudRequest.getInstance().memberLogin(mobile, SocialLoginEntity.class,
                new CmsSubscriber<SocialLoginEntity>(this) {
                    @Override
                    public void onSuccess(SocialLoginEntity entity) {
                        if (entity == null || entity.getInfo() == null) {
                            onFailure(null);
                            return;
                        }
                        AccountUtils.setAccountEntity(LoginActivity.this, entity.getInfo());
                        DrabetroLoginService.afterLogin(LoginActivity.this);
                        ToastUtils.show(LoginActivity.this, R.string.login_success);
                        EventBus.getDefault().post(new LoginAccountEntity(loginType, true));
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(LoginActivity.this, error == null ? getString(R.string.login_failed) : error);
                    }
                });
    }
}
