/*
 * Shares a page link to social platforms through ShareSDK and shows the outcome as a toast.
 * shareByChannel maps a channel number to one of the platform methods. Each of those gets the
 * platform and calls share, which fills the share parameters, picks an image and registers a
 * result listener. The listener turns success, failure and cancel into Messages for ShareHandler,
 * which holds this helper weakly and hands them to handleShareResult on the handler's looper
 * thread. Channel numbers with no direct mapping open a share dialog instead.
 */
package com.drabetro.cloud.jssdk;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.NewsHelper;
import com.drabetro.cloud.utils.HtmlUtils;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.mob.tools.utils.ResHelper;
import com.calbedor.ta.TaSdk2;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理分享
 */
@SuppressLint("HandlerLeak")
public class ShareHelper {

    /**
     * Created in the constructor with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds this helper; every platform callback posts through it.
     */
    private Handler handler;

    /**
     * Used for string resource lookups, toasts, template settings, the integral request and the
     * image copy fallback.
     */
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
        handler = new ShareHandler(this);
    }

    /**
     * Static, with only a weak reference to the helper, so a queued message does not keep the
     * helper alive; once the helper is collected, messages are dropped.
     */
    private static class ShareHandler extends Handler {

        private WeakReference<ShareHelper> owner;

        public ShareHandler(ShareHelper owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareHelper helper = owner.get();
            if (helper == null) {
                return;
            }
            helper.handleShareResult(msg);
        }
    }

    /**
     * what = 1 is a share result, whose arg1 is 1 for success, 2 for failure and 3 for cancel.
     * what = 2 cancels the notification whose id is in arg1, using the NotificationManager in obj.
     * Any other values do nothing.
     */
    private void handleShareResult(Message msg) {
        switch (msg.what) {
            case 1: {
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        int resId = ResHelper.getStringRes(context,
                                "share_completed");
                        // ResHelper finds the string by its resource name; only a positive id
                        // leads to a toast, otherwise the result passes silently.
                        if (resId > 0) {
                            ToastUtils.show(context, context.getString(resId));
                        }
                    }
                    break;
                    case 2: {
                        // 失败
                        String expName = msg.obj.getClass().getSimpleName();
                        // The failure is classified by the simple class name of the Throwable that
                        // onError put in obj. A name not listed in any branch falls through to the
                        // generic "share_failed" text.
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException"
                                .equals(expName)
                                || "WechatFavoriteNotSupportedException"
                                .equals(expName)) {
                            int resId = ResHelper.getStringRes(context,
                                    "wechat_client_inavailable");
                            if (resId > 0) {
                                ToastUtils
                                        .show(context, context.getString(resId));
                            }
                        } else if ("GooglePlusClientNotExistException"
                                .equals(expName)) {
                            int resId = ResHelper.getStringRes(context,
                                    "google_plus_client_inavailable");
                            if (resId > 0) {
                                ToastUtils
                                        .show(context, context.getString(resId));
                            }
                        } else if ("QQClientNotExistException".equals(expName)) {
                            int resId = ResHelper.getStringRes(context,
                                    "qq_client_inavailable");
                            if (resId > 0) {
                                ToastUtils
                                        .show(context, context.getString(resId));
                            }
                        } else if ("YixinClientNotExistException"
                                .equals(expName)
                                || "YixinTimelineNotSupportedException"
                                .equals(expName)) {
                            int resId = ResHelper.getStringRes(context,
                                    "yixin_client_inavailable");
                            if (resId > 0) {
                                ToastUtils
                                        .show(context, context.getString(resId));
                            }
                        } else if ("KakaoTalkClientNotExistException"
                                .equals(expName)) {
                            int resId = ResHelper.getStringRes(context,
                                    "kakaotalk_client_inavailable");
                            if (resId > 0) {
                                ToastUtils
                                        .show(context, context.getString(resId));
                            }
                        } else if ("KakaoStoryClientNotExistException"
                                .equals(expName)) {
                            int resId = ResHelper.getStringRes(context,
                                    "kakaostory_client_inavailable");
                            if (resId > 0) {
                                ToastUtils
                                        .show(context, context.getString(resId));
                            }
                        } else if ("WhatsAppClientNotExistException"
                                .equals(expName)) {
                            int resId = ResHelper.getStringRes(context,
                                    "whatsapp_client_inavailable");
                            if (resId > 0) {
                                ToastUtils
                                        .show(context, context.getString(resId));
                            }
                        } else {
                            int resId = ResHelper.getStringRes(context,
                                    "share_failed");
                            if (resId > 0) {
                                ToastUtils
                                        .show(context, context.getString(resId));
                            }
                        }
                    }
                    break;
                    case 3: {
                        // 取消
                        int resId = ResHelper.getStringRes(context,
                                "share_canceled");
                        if (resId > 0) {
                            ToastUtils.show(context, context.getString(resId));
                        }
                    }
                    break;
                }
            }
            break;
            case 2: {
                // The sender must put a NotificationManager in obj; a null obj is skipped without
                // cancelling anything.
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
    }

    /**
     * Fills shareParams from the arguments, registers a result listener on plat and starts the
     * share. A null platform returns at once, so no share is attempted and no toast appears.
     */
    public void share(Platform plat, Platform.ShareParams shareParams, String shareurl,
                      String iconUrl, String shareTitle, String text) {
        if (plat == null) return;

        // The title is reduced to plain text by HtmlUtils. If that result is empty or null, the
        // raw title is set as given.
        if (!TextUtils.isEmpty(HtmlUtils.toPlainText(shareTitle))) {
            shareParams.setTitle(HtmlUtils.toPlainText(shareTitle));
        } else {
            shareParams.setTitle(shareTitle);
        }
        shareParams.setText(text);
        shareParams.setTitleUrl(shareurl);

        if (TextUtils.isEmpty(TemplateManager.getBackiconUrl(context))) {
            if (!TextUtils.isEmpty(iconUrl)
                    && (iconUrl.contains("http://") || iconUrl
                    .contains("https://"))) {
                shareParams.setImageUrl(iconUrl);
            } else if (!TextUtils.isEmpty(TemplateManager.getBackIcon(context))) {
                shareParams.setImageUrl(TemplateManager.getBackIcon(context));
            } else {
                shareParams.setImagePath(ShareSDKUtils.copyImage2Data(
                        R.drawable.ic_launcher, context));
            }
        } else {
            shareParams.setImageUrl(TemplateManager.getBackIcon(context));
        }

        // For Sina Weibo, the link is appended straight onto the text with no separator, and
        // setUrl is not called. Other platforms get the link through setUrl, on top of the title
        // URL set above.
        if (SinaWeibo.NAME.equals(plat.getName())) {
            shareParams.setText(shareParams.getText() + shareurl);
        } else {
            shareParams.setUrl(shareurl);
        }
        // The listener only builds Messages and sends them to handler, so the toasts run on the
        // handler's thread whichever thread ShareSDK calls back on.
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                // 失败的回调，arg:平台对象，arg2:平台错误码，arg3:错误描述
                Message msg = new Message();

                // what 1 with arg1 2 marks a failure. The Throwable goes in obj so that
                // handleShareResult can read its class name, and arg2 carries the platform action.
                msg.what = 1;
                msg.arg1 = 2;
                msg.arg2 = action;
                msg.obj = t;
                handler.sendMessage(msg);

                ShareSDK.logDemoEvent(4, platform);
            }

            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                // 成功的回调
                Message msg = new Message();
                // Success and cancel put the platform in obj, which handleShareResult does not
                // read for these cases.
                msg.what = 1;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }

            public void onCancel(Platform platform, int action) {
                // 取消的回调用，arg ：平台对象
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 3;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }
        });
        plat.share(shareParams); // 执行图文分享
    }

    /**
     * Records a share event and shares to the platform that type selects. Types 1, 6, 22, 23 and
     * 24 share directly, and any other value opens a share dialog.
     */
    public void shareByChannel(int type, String shareurl, String iconUrl, String shareTitle,
                               String desc, String contentId, int appId) {
        // With appId 11 the content id gets an "st" prefix, so contentId "42" becomes "st42"; any
        // other appId keeps "42".
        String newsId = appId == 11 ? "st" + contentId : contentId;

        // An empty or null contentId sends "0" for both object ids whatever the appId, so with
        // appId 11 an empty id gives "0", not "st".
        Map<String, Object> param = new TRSExtrasBuilder()
                .outerUrl(shareurl).objectName(shareTitle).objectID(TextUtils.isEmpty(contentId) ? "0" : newsId)
                .selfObjectID(TextUtils.isEmpty(contentId) ? "0" : newsId).pageType("文章详情页").build();
        switch (type) {
            case 1:
                // Each direct channel first requests the "SYS_SHARE" integral, then starts the
                // share, then logs "A0022" with the channel label in se_name. The event is
                // therefore logged when sharing starts, before any result comes back.
                ActivityUtils.getIntegral(context, "SYS_SHARE");
                shareToWeibo(shareurl, iconUrl, shareTitle, desc);
                param.put("se_name", "新浪微博");
                TaSdk2.getInstance().onEvent("A0022", param);
                break;
            case 6:
                ActivityUtils.getIntegral(context, "SYS_SHARE");
                shareToQZone(shareurl, iconUrl, shareTitle, desc);
                param.put("se_name", "QQ空间");
                TaSdk2.getInstance().onEvent("A0022", param);
                break;
            case 22:
                ActivityUtils.getIntegral(context, "SYS_SHARE");
                shareToWechat(shareurl, iconUrl, shareTitle, desc);
                param.put("se_name", "微信朋友");
                TaSdk2.getInstance().onEvent("A0022", param);
                break;
            case 23:
                ActivityUtils.getIntegral(context, "SYS_SHARE");
                shareToWechatMoments(shareurl, iconUrl, shareTitle, desc);
                param.put("se_name", "微信朋友圈");
                TaSdk2.getInstance().onEvent("A0022", param);
                break;
            case 24:
                ActivityUtils.getIntegral(context, "SYS_SHARE");
                shareToQQ(shareurl, iconUrl, shareTitle, desc);
                param.put("se_name", "QQ");
                TaSdk2.getInstance().onEvent("A0022", param);
                break;
            // The default branch never reaches share or the handler, and it skips both the
            // integral request and the event. Nav type 5 uses NewsHelper's dialog with appId set
            // on the entity, and other nav types call ShareSDKUtils.showShare.
            default:
                NewsDetailEntity newsDetail = new NewsDetailEntity();
                newsDetail.setTitle(shareTitle);
                newsDetail.setShare_url(shareurl);
                newsDetail.setSummary(desc);
                newsDetail.setShare_image(iconUrl);
                if (TemplateManager.getNavType(context) == 5) {
                    newsDetail.appId = appId;
                    NewsHelper.showShareDialog(context, newsDetail, null);
                } else {
                    ShareSDKUtils.showShare(context, appId, null, desc, shareurl, iconUrl, shareTitle);
                }
                break;
        }

    }

    /**
     * qq分享
     */
    public void shareToQQ(String shareurl, String iconUrl, String shareTitle,
                          String desc) {
        // Each platform method creates fresh ShareParams, so no title, image or URL carries over
        // from an earlier share.
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        share(plat, shareParams, shareurl, iconUrl, shareTitle, desc);
    }

    /**
     * qqzone分享
     */
    public void shareToQZone(String shareurl, String iconUrl, String shareTitle,
                             String desc) {
        Platform plat = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        share(plat, shareParams, shareurl, iconUrl, shareTitle, desc);
    }

    /**
     * 微信好友分享
     */
    public void shareToWechat(String shareurl, String iconUrl,
                              String shareTitle, String desc) {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // The two WeChat variants set the webpage share type before share fills the rest; share
        // does not change the type afterwards.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        share(plat, shareParams, shareurl, iconUrl, shareTitle, desc);
    }

    /**
     * 微信朋友圈分享
     */
    public void shareToWechatMoments(String shareurl, String iconUrl,
                                     String shareTitle, String desc) {
        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        share(plat, shareParams, shareurl, iconUrl, shareTitle, desc);
    }

    /**
     * 新浪微博分享
     */
    public void shareToWeibo(String shareurl, String iconUrl,
                             String shareTitle, String desc) {
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        share(plat, shareParams, shareurl, iconUrl, shareTitle, desc);
    }
}
