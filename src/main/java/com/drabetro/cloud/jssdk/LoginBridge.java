/*
 * Completes a third-party login handed over by the page and keeps the stored gov credential fresh.
 * loginWithThirdParty parses the credential JSON, stores its meta through AccountUtils and calls
 * socialLogin; on success it saves the returned account, starts a member refresh and runs
 * finishLoginFlow, which posts a LOGIN event and closes the activity with RESULT_OK. The static
 * refreshExpiringToken reads the same stored meta and, when its expiry is within 15 minutes or
 * unreadable, requests a new token with the refresh token.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.ThirdLoginMetaEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.drabetro.DrabetroLoginService;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/**
 * JSSDK 第三方登录桥接类
 */
public class LoginBridge {
    private Activity activity;
    /**
     * Created once per bridge and shown only while socialLogin is in flight; both callbacks
     * dismiss it.
     */
    private Dialog progressDialog;


    public LoginBridge(Activity activity) {
        this.activity = activity;
        progressDialog = DialogUtils.getInstance(activity).createProgressDialog(null);
    }

    /**
     * 兼容不同 API 版本的日期字符串解析方法，解析失败返回 0
     */
    private static long parseDateToMillis(String dateStr) {
        // Stays 0 when parsing fails or the legacy parser returns null, which the caller treats as
        // already expired.
        long expiredAt = 0;
        try {
            // java.time exists only from API 26; older devices fall back to SimpleDateFormat. Both
            // branches read the text in the device's default time zone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DateTimeFormatter formatter = DateTimeFormatter
                        .ofPattern("yyyy-MM-dd HH:mm:ss");
                LocalDateTime dateTime = LocalDateTime.parse(dateStr, formatter);
                expiredAt = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant()).getTime();
            } else {
                // A new formatter per call, since SimpleDateFormat instances are not thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = sdf.parse(dateStr);

                if (date != null) {

                    expiredAt = date.getTime();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expiredAt;
    }

    /**
     * 对第三方政务登录的凭证做有效性检测，如果凭证在15分钟之内到期，需要结合refresh_token重新刷新凭证
     *
     * @param context
     */
    public static void refreshExpiringToken(Context context) {
        // Does nothing when there is no stored meta, no token, or an empty expired_at.
        ThirdLoginMetaEntity.Meta govAccountEntity = AccountUtils.getGovtAccountEntity(context);
        if (govAccountEntity != null && govAccountEntity.getToken() != null
                && !StringUtils.isEmpty(govAccountEntity.getToken().getExpired_at())) {
            //对政务登录凭证超时的情况改为主动提前刷新凭证
            long expiredAt;
            // expired_at may be a plain number, taken as epoch milliseconds; anything else is
            // parsed as yyyy-MM-dd HH:mm:ss text, and unreadable text yields 0.
            try {
                // 首先尝试使用 Long.parseLong 直接解析
                expiredAt = Long.parseLong(govAccountEntity.getToken().getExpired_at());
            } catch (NumberFormatException e1) {
                // 如果失败，按日期格式解析
                expiredAt = parseDateToMillis(govAccountEntity.getToken().getExpired_at());
            }
            // 15 * 60 * 1000 = 900000 ms. An expiry 10 minutes away lies before now + 15 min, so a
            // refresh runs; one 20 minutes away does not. An expiry of 0 always triggers a
            // refresh.
            if ((new Date().getTime() + 15 * 60 * 1000) > expiredAt) {
                refreshGovToken(context, govAccountEntity);
            }
        }
    }

    /**
     * setResult comes before finish so the caller receives RESULT_OK, and the LOGIN event is
     * posted while the activity is still open.
     */
    private void finishLoginFlow() {
        ActivityUtils.getIntegral(activity, "SYS_LOGIN");
        DrabetroLoginService.afterLogin(activity);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private void refreshMemberInfo(AccountEntity accountEntity) {
        // Without a member id there is nothing to look up, so no request is made.
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) return;
        CTMediaCloudRequest.getInstance().getMember(accountEntity.getMemberid(),
                SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(activity) {
                    @Override
                    public void onSuccess(SocialLoginEntity socialLoginEntity) {
                        // Only a response with info replaces the stored account, and the second
                        // LOGIN event lets subscribers pick up the refreshed profile. Failures are
                        // ignored, keeping the account saved from socialLogin.
                        if (socialLoginEntity != null && socialLoginEntity.getInfo() != null) {
                            AccountUtils.setAccountEntity(activity, socialLoginEntity.getInfo());
                            EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * Static so refreshExpiringToken can call it with any context, without a bridge instance.
     */
    private static void refreshGovToken(Context context, ThirdLoginMetaEntity.Meta govtAccountEntity) {
        String memberId;
        String refreshToken;
        // Any exception reading the member id or refresh token ends the refresh silently.
        try {
            memberId = AccountUtils.getMemberId(context);
            refreshToken = govtAccountEntity.getToken().getRefresh_token();
        } catch (Exception e) {
            return;
        }
        CTMediaCloudRequest.getInstance().refreshToken(memberId,
                refreshToken, ThirdLoginMetaEntity.Meta.class,
                new CmsSubscriber<ThirdLoginMetaEntity.Meta>(context) {
                    @Override
                    public void onSuccess(ThirdLoginMetaEntity.Meta metaEntity) {
                        // A reply is stored only when it has a non-empty token; otherwise, and on
                        // failure, the old meta stays and the next refreshExpiringToken call will
                        // try again.
                        if (metaEntity != null && metaEntity.getToken() != null && !StringUtils.isEmpty(metaEntity.getToken().getToken())) {
                            AccountUtils.setGovAccountEntity(context, metaEntity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * Takes the credential JSON from the page; malformed JSON or a missing meta, token or
     * user_info returns with no message, dialog or request.
     */
    public void loginWithThirdParty(String thirdLoginInfoStr) {
        //实现JSSDK第三方登录
        ThirdLoginMetaEntity thirdLoginMetaEntity;
        try {
            thirdLoginMetaEntity = FastJsonTools.createJsonBean(thirdLoginInfoStr,ThirdLoginMetaEntity.class);
        } catch (Exception e) {
            return;
        }
        if (thirdLoginMetaEntity == null || thirdLoginMetaEntity.getMeta() == null
                || thirdLoginMetaEntity.getMeta().getToken() == null || thirdLoginMetaEntity.getMeta().getUser_info() == null) {
            return;
        }
        // The gov meta is saved before the server call, so it stays stored even if socialLogin
        // fails.
        AccountUtils.setGovAccountEntity(activity, thirdLoginMetaEntity.getMeta());
        progressDialog.show();

        ThirdLoginMetaEntity.Token tokenInfo = thirdLoginMetaEntity.getMeta().getToken();
        ThirdLoginMetaEntity.User userInfo = thirdLoginMetaEntity.getMeta().getUser_info();
        CTMediaCloudRequest.getInstance().socialLogin(thirdLoginMetaEntity.getPlatform(),
                userInfo.getName(), userInfo.getId(), tokenInfo.getToken(), userInfo.getSex(),
                "","", tokenInfo.getRefresh_token(), tokenInfo.getExpired_at(),
                SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(activity) {
                    @Override
                    public void onSuccess(SocialLoginEntity data) {
                        progressDialog.dismiss();
                        ToastUtils.show(activity, R.string.login_success);
                        // The account is saved before finishLoginFlow runs, so it is already
                        // stored when the LOGIN event is posted.
                        AccountUtils.setAccountEntity(activity, data.getInfo());
                        // The member refresh is asynchronous; its reply may arrive after the
                        // activity has finished.
                        refreshMemberInfo(data.getInfo());
                        finishLoginFlow();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the activity stays open and shows the server's message.
                        progressDialog.dismiss();
                        ToastUtils.show(activity, msg);
                    }
                });
    }
}
