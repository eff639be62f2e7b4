package com.drabetro.cloud.base;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.activities.LoginActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

/**
 * Screen-wide helpers.
 */
public class ActivityUtils {

    /** The app's theme colour. */
    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.theme_color);
    }

    /**
     * Opens the news detail of the item (extra "newItem", added to the bundle and the intent's own
     * extras); with animation, the screen fades in. Nothing opens without an activity or item.
     */
    public static void startNewsDetailActivity(Activity activity, Intent intent, Bundle bundle, NewItem item,
                                               boolean animation) {
        if (activity == null || item == null) {
            return;
        }
        // bundle and intent must not be null. The caller's bundle and intent are changed in place.
        bundle.putSerializable("newItem", item);
        // setClass replaces any target the intent had but keeps its flags and extras.
        intent.setClass(activity, NewsDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        if (animation) {
            // The transition is set right after startActivity, where a pending transition has to
            // be applied.
            AnimationUtil.setActivityAnimation(activity, 0);
        }
    }

    /** Opens the login screen for the flow (extra "loginType"). */
    public static void startLoginActivity(Activity activity, LoginType loginType) {
        // activity must not be null here, unlike in startNewsDetailActivity.
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("loginType", loginType));
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** Awards the signed-in member the points of the task ("SYS_LOGIN", "SYS_SHARE"); none without a member. */
    public static void getIntegral(Context context, String taskCode) {
        String memberId = AccountUtils.getMemberId(context);
        if (memberId.isEmpty()) {
            return;
        }
        // The outcome is ignored either way, so the member never hears of a failure.
        CTMediaCloudRequest.getInstance().addIntegral(memberId, taskCode, JSONObject.class,
                new CmsSubscriber<JSONObject>(context) {
                    @Override
                    public void onSuccess(JSONObject answer) {
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }
}
