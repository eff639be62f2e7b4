package com.drabetro.cloud.base;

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
        bundle.putSerializable("newItem", item);
        intent.setClass(activity, NewsDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        if (animation) {
            AnimationUtil.setActivityAnimation(activity, 0);
        }
    }
}
