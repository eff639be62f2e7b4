package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

public class AnimationUtil {

    /**
     * Sets the transition of the activity just started from this context. Type 0 is the one for
     * opening a screen: the new screen fades in over the old one.
     */
    public static void setActivityAnimation(Context context, int type) {
        // Other types, and contexts that are not activities, keep the default transition. It
        // affects only the activity just started, so call it right after startActivity.
        if (type == 0 && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
