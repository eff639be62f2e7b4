package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /** Shows the text in a short toast; null or empty text shows nothing. */
    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding an activity that may be closing.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string resource in a short toast. */
    public static void show(Context context, int resId) {
        // A null context shows nothing, and getString is never reached.
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }
}
